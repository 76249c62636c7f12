// Stand-in for CenterSnapHelper (com.leochuan:viewpager-layout-manager, not served): snaps the
// nearest item to the centre.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
