/*
 * Holds one shared SettingsSet whose five entries all start as SettingState.INITIAL.
 */
package evdarix.milibrisreader;

public abstract class DefaultSettings {
    public static final SettingsSet DEFAULT;

    static {
        SettingState value = SettingState.INITIAL;
        DEFAULT = new SettingsSet(value, value, value, value, value);
    }
}
