/*
 * Extension point that receives the Layer BindToLayer creates for it.
 */
package com.ur.swing.extensible;

public interface AddLayer {
    void addLayer(Layer layer);
}
