/*
 * Plain data holder for two ID-card image file paths, with no logic.
 */
package com.calrolio.mjandroid.bean;

public class IdCardBean {

    /**
     * idcardImagePath : 文件路径
     * idcardPortraitImagePath : 文件路径
     */

    public String idcardImagePath;
    public String idcardPortraitImagePath;
}
