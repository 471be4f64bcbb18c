/*
 * Holds the package name that install tracking matches against installed apps.
 */
package com.tapsdk.tapad.model.entities;

/**
 * @hide
 * The installable material of an ad.
 */
public class MaterialInfo {

  public String packageName;
}
