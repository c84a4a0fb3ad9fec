/*
 * Logging contract: write a message, report work records, check enablement.
 */
package evdarix.milibrisreader;

public interface Logger2 {
    void log(String str);

    void report(WorkRecord... records);

    boolean isEnabled();
}
