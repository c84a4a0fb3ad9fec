/*
 * Lets feature configs reach the shared value manager without depending on FirebaseRC itself.
 */
package com.zenlano.lib.managers.firebase

interface FirebaseRCInterface {
    val firebaseValueManager: FirebaseValueManagerInterface
}
