/*
 * Creates the Layer that BindToLayer hands to each matching AddLayer.
 */
package com.ur.swing.extensible;

public interface LayerExtension {
    Layer createLayer();
}
