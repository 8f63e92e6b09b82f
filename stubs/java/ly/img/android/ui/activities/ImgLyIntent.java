// Stand-in for the img.ly PhotoEditor SDK's ImgLyIntent (ly.img.android, a commercial SDK no
// registry serves): the editor stand-in saves nothing, so the export folder is only named.
package ly.img.android.ui.activities;

public class ImgLyIntent {
    public enum Directory { DCIM }
}
