package dssl.client.screens;

import android.util.SparseArray;

import dssl.client.MainActivity;
import dssl.client.screens.archive.ScreenArchive;

/**
 * What the sections remember across tab switches: the wall's pager position, the archive state per
 * section index and the review screen's fullscreen cell (-1 for none).
 */
public class SwitchScreenHistory {
    public ScreenVideoPager.State wallVideoPagerState = null;
    public SparseArray<ScreenArchive.State> archiveStates = new SparseArray<>();
    public int reviewFullscreenIndex = -1;

    public void clearWallState() {
        wallVideoPagerState = null;
        archiveStates.delete(MainActivity.ScreenSectionWall);
    }
}
