/*
 * A show-screen action whose small icons are passed through a list of layers before being stored,
 * and rebuilt whenever a layer is added.
 */
package com.ur.swing;

import com.ur.swing.extensible.AddLayer;
import com.ur.swing.extensible.Layer;
import com.ur.util.swing.LayeredIcon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

public class DecoratedShowScreenAction extends ShowScreenActionImpl implements AddLayer {
    private List<Layer> layers = new ArrayList<Layer>();

    private LayeredIcon smallIcon;
    private LayeredIcon selectedSmallIcon;    
    
    public DecoratedShowScreenAction(final Class<? extends CardPanel> screenClass, final FlipManager flipManager,
            final boolean stackCurrentCard) {
        super(screenClass, flipManager, stackCurrentCard);
    }

    
    @Override
    public void putValue(final String key, Object newValue) {
        // The undecorated icon is kept in a LayeredIcon so addLayer can decorate it again; the
        // decorated result is what gets stored under the key.
        if ("SmallIcon".equals(key)) {
            smallIcon = new LayeredIcon((Icon)newValue, new Icon[0]);
            newValue = decorate(key, smallIcon);
        }
        if ("SelectedSmallIcon".equals(key)) {
            selectedSmallIcon = new LayeredIcon((Icon)newValue, new Icon[0]);
            newValue = decorate(key, selectedSmallIcon);
        }
        super.putValue(key, newValue);
    }

    
    private Icon decorate(final String key, LayeredIcon icon) {
        // Each layer receives a label holding the icon, tagged with the key so it can tell which
        // icon it decorates, and must return a JLabel for the next step.
        JLabel label = new JLabel(icon);
        label.putClientProperty("key", key);
        for (final Layer layer : this.layers) {
            label = (JLabel) layer.decorate(label);
        }
        return label.getIcon();
    }
    
    /**
     * Add a layer to the icon
     */
    @Override
    public void addLayer(final Layer layer) {
        // Re-putting the kept icons runs them through every layer, including the new one.
        this.layers.add(layer);
        if (smallIcon != null) {
            this.putValue("SmallIcon", smallIcon);
        }
        if (selectedSmallIcon != null) {
            this.putValue("SelectedSmallIcon", selectedSmallIcon);
        }
    }

}
