package evdarix.milibrisreader

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the reader's full-screen image activities (slideshow, zoomable image).
 */
abstract class BaseActivity : AppCompatActivity()
