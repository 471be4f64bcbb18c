/*
 * Ad fields used by install tracking: the package plus the URLs reported at install start and
 * finish.
 */
package com.tapsdk.tapad.model.entities;

/**
 * @hide
 * An ad, as far as install tracking needs it.
 */
public class AdInfo {

  public MaterialInfo materialInfo;

  public String installStartUrl;

  public String installedUrl;
}
