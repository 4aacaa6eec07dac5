/*
 * Extension point that receives a PlacementContribution from each matching
 * VerticalPlacementExtension.
 */
package com.ur.swing.extensible;

public interface VerticalPlacement {
    void addComponent(VerticalPlacementExtension.PlacementContribution component);
}
