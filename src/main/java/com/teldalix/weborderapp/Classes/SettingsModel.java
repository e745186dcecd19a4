/*
 * Describes one settings entry by a name, a description and an int value for its button, all
 * passed to the constructor.
 */
package com.teldalix.weborderapp.Classes;

public class SettingsModel {
    /**
     * These fields are public, so other code can change them directly and bypass the setters; the
     * setters add no checks either.
     */
    public String settingname, settingdescription;
    /**
     * The name is spelled settingbuttton, and the accessors use the same spelling.
     */
    public int settingbuttton;

    public SettingsModel(String settingname, String settingdescription, int settingbuttton) {
        this.settingname = settingname;
        this.settingdescription = settingdescription;
        this.settingbuttton = settingbuttton;
    }

    public String getSettingname() {
        return settingname;
    }

    public void setSettingname(String settingname) {
        this.settingname = settingname;
    }

    public String getSettingdescription() {
        return settingdescription;
    }

    public void setSettingdescription(String settingdescription) {
        this.settingdescription = settingdescription;
    }

    public int getSettingbuttton() {
        return settingbuttton;
    }

    public void setSettingbuttton(int settingbuttton) {
        this.settingbuttton = settingbuttton;
    }
}
