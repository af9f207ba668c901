/*
 * Holds a version number and two strings, version_name and whats_new, as plain mutable fields.
 * Nothing sets them at construction, so the int starts at 0 and both strings at null until their
 * setters run.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass;

public class RamdutRamWhatsNewObject {
    private int version;
    private String version_name;
    private String whats_new;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public void setWhats_new(String whats_new) {
        this.whats_new = whats_new;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
