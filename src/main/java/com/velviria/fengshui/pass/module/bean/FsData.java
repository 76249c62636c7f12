package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;

/**
 * Base of the feng-shui analysis data beans (LiunianData).
 */
public class FsData implements Serializable {
}
