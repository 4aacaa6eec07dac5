/*
 * Builds the Swing widgets used across the application, each pre-styled and configured so callers
 * get consistent fonts, borders, sizes and behaviour. Most button factories read a "Function"
 * value from the Action and apply matching colours, borders and sizes in createButtonFunction.
 * Normal and toggle buttons also get a custom UI that reads the same value again at paint time to
 * move icons and text. The injected font factory, dialog-state query and help-id assigner are
 * shared by every widget made here. Other methods cover labels, text fields, combo boxes, tables,
 * panels and message panels.
 */
package com.ur.swing;

import com.jgoodies.forms.factories.ComponentFactory;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.ur.lang.Defense;
import com.ur.lang.StringUtils;
import com.ur.swing.dialog.DialogOnScreen;
import com.ur.swing.g3.EnablementMatteBorder;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.g5.DefaultComboBoxRenderer;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.NumberFieldBorderable;
import com.ur.swing.resources.LogoImageResource;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextHolder;
import com.ur.swing.units.ValueConverter;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.inject.Inject;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.border.DropShadowBorder;

public class SwingWidgetFactory implements WidgetFactory {

    /**
     * Passed to every toggle button UI as its applicationHeaderColor, so selected header, toolbar
     * and view-header toggles fill with this colour.
     */
    private static final Color SELECTED_HEADER_BACKGROUND =
            UniversalRobotsLookAndFeel.UNIVERSAL_ROBOTS_DARK_BLUE;

    /**
     * Used as the preferred, minimum and maximum size of password fields, so layouts cannot
     * stretch or shrink them.
     */
    private static final Dimension PASSWORD_DIMENSIONS = new Dimension(140, 31);

    /**
     * JGoodies component factory, used only to build the titled and coloured separators.
     */
    private final ComponentFactory componentFactory = new DefaultComponentFactory();

    private final URFontFactory fontFactory;

    private final DialogOnScreen dialogOnScreen;
    private final HelpIdAssigner helpIdAssigner;

    /**
     * Static, so the scaled logo is computed on the first createURLogo call and the same Icon is
     * shared by every factory instance and every logo label after that.
     */
    private static Icon scaledURLogoCache = null;

    /**
     * Works without dependency injection: no dialog is ever reported as showing, and help ids are
     * dropped. main builds its factory through this constructor.
     */
    public SwingWidgetFactory() {
        this(new URFontFactoryImpl(), new DialogOnScreen() {
            @Override
            public boolean isShowingADialog() {
                return false;
            }
        }, new HelpIdAssigner() {
                @Override
                public void assignHelpId(final JComponent c, final String id) {
                    // This implementation does nothing
                }
            });
    }

    /**
     * Injection entry point. The three collaborators are stored as given and used later by the
     * button factories, font styling and long-press wrapping.
     */
    @Inject
    public SwingWidgetFactory(final URFontFactory fontFactory,
            final DialogOnScreen dialogOnScreen, final HelpIdAssigner helpIdAssigner) {
        this.fontFactory = fontFactory;
        this.dialogOnScreen = dialogOnScreen;
        this.helpIdAssigner = helpIdAssigner;
    }

    /**
     * The icon is optional. Text is centred below the icon and uses the tiny relative font, giving
     * a compact icon-over-label menu entry.
     */
    @Override
    public JMenu createMenu(final String name, final Icon icon) {
        final JMenu menu = new JMenu(name);
        if (icon != null) {
            menu.setIcon(icon);
        }
        menu.setVerticalTextPosition(SwingConstants.BOTTOM);
        menu.setHorizontalTextPosition(SwingConstants.CENTER);
        menu.setFont(fontFactory.getRelativeFont(URFontFactory.Size.TINY));
        return menu;
    }

    /**
     * Styles the item from its action, then swaps the icon as the model changes state, so hovering
     * or selecting an item can show a highlighted icon.
     */
    @Override
    public JMenuItem createMenuButton(final Action action) {

        final JMenuItem result = new JMenuItem(action);
        createButtonFunction(result, action);

        result.getModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                // Armed means the pointer is over the item. Only when it is neither armed nor
                // selected does the plain SMALL_ICON come back. Otherwise "SelectedSmallIcon" is
                // used if the action defines one, and the current icon stays if it does not.
                if (e.getSource() instanceof ButtonModel) {
                    final ButtonModel item = (ButtonModel) e.getSource();
                    if (!item.isSelected() && !item.isArmed()) {
                        result.setIcon((Icon) action.getValue(Action.SMALL_ICON));
                    } else {
                        final Icon selectedIcon =
                                (Icon) action.getValue("SelectedSmallIcon");
                        if (selectedIcon != null) {
                            result.setIcon(selectedIcon);
                        }
                    }
                }
            }
        });

        return result;
    }

    /**
     * Actions that also implement MouseListener get a button subclass that forwards raw mouse
     * events to them. The custom UI is set after createButtonFunction so that the UI's own colour
     * and layout rules apply on top of the styling.
     */
    @Override
    public JButton createButton(final Action action) {
        final JButton result;

        if (action instanceof MouseListener) {
            result = new MouseListenerButton(action);
        } else {
            result = new JButton(action);
        }
        createButtonFunction(result, action);
        result.setUI(new ButtonLookAndFeelUI(action));
        return result;
    }

    /**
     * Icon swapping uses two listeners. The item listener switches icons when the selection
     * changes. The property listener picks up a "SelectedSmallIcon" swapped on the action while
     * the button is already selected, which no item event would report.
     */
    @Override
    public JToggleButton createToggleButton(final Action action) {
        final JToggleButton result = new JToggleButton(action);
        createButtonFunction(result, action);

        action.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                if ("SelectedSmallIcon".equals(evt.getPropertyName())) {
                    // An unselected button keeps its current icon. The new selected icon is
                    // applied by the item listener on the next selection.
                    if (result.isSelected()) {
                        result.setIcon((Icon) evt.getNewValue());
                    }
                }
            }
        });

        result.setUI(new ToggleButtonLookAndFeelUI(action, SELECTED_HEADER_BACKGROUND));
        result.addItemListener(new ToggleButtonLookAndFeelItemListener(result, action));
        return result;
    }

    /**
     * Metal button UI that takes its pressed colour and its icon and text placement from the
     * action's Function value, read at each paint so that later changes to the action take effect.
     */
    private final class ButtonLookAndFeelUI extends MetalButtonUI {

        private final Action action;

        private ButtonLookAndFeelUI(final Action action) {
            this.action = action;
        }

        /**
         * For APPLICATION_HEADER buttons the pressed fill is the dark gray of the look and feel.
         * Every other function keeps Metal's default select colour.
         */
        @Override
        protected Color getSelectColor() {
            Color color = super.getSelectColor();
            final ActionDefinition.Function value =
                    (ActionDefinition.Function) action.getValue("Function");

            if (value != null) {
                switch (value) {
                case APPLICATION_HEADER:
                    color = G5LookAndFeel.DARK_DARK_GRAY;
                    break;
                default:
                    break;
                }
            }
            return color;
        }

        /**
         * updateIconLocation changes iconRect in place before the superclass paints, so for
         * header-style functions the icon is drawn in the moved rectangle.
         */
        @Override
        protected void paintIcon(final Graphics g, final JComponent b, final Rectangle iconRect) {
            final ActionDefinition.Function value =
                    (ActionDefinition.Function) action.getValue("Function");
            if (value != null) {
                updateIconLocation(value, b, iconRect);
            }
            super.paintIcon(g, b, iconRect);
        }

        /**
         * Text placement works the same way as the icon: updateTextLocation moves textRect in
         * place before the default text painting runs.
         */
        @Override
        protected void paintText(final Graphics g, final JComponent c, final Rectangle textRect,
                final String text) {
            final ActionDefinition.Function value =
                    (ActionDefinition.Function) action.getValue("Function");
            if (value != null) {
                updateTextLocation(value, c, textRect);
            }
            super.paintText(g, c, textRect, text);
        }
    }

    /**
     * The JButton(Action) constructor calls setAction, so the mouse listener for the first action
     * is registered during construction.
     */
    private class MouseListenerButton extends JButton {
        public MouseListenerButton(final Action action) {
            super(action);
        }

        @Override
        public void setAction(final Action action) {
            // An action that is a MouseListener receives the mouse events itself. Any other action
            // is wrapped so that mouse events can still reach it.
            if (action instanceof MouseListener) {
                addMouseListener((MouseListener) action);
            } else {
                addMouseListener(new MouseEventActionWrapper(action));
            }
            super.setAction(action);
        }

        /**
         * Keeps button and action in step both ways: disabling the button also disables its
         * action, not only the component.
         */
        @Override
        public void setEnabled(final boolean enabled) {
            super.setEnabled(enabled);
            if (getAction() != null) {
                getAction().setEnabled(enabled);
            }
        }

        @Override
        public void processFocusEvent(final FocusEvent e) {
            // On focus gain the enabled state is taken from the action and the pressed flag is
            // cleared, so a button focused mid-press does not stay drawn as pressed.
            if (e.getID() == FocusEvent.FOCUS_GAINED) {
                final JButton button = (JButton) e.getComponent();
                button.setEnabled(getAction().isEnabled());
                button.getModel().setPressed(false);
            }
        }
    }

    @Override
    public JRadioButton createRadioButton(final Action action) {
        final JRadioButton result = new JRadioButton(action);
        createButtonFunction(result, action);
        return result;
    }

    @Override
    public JCheckBox createCheckBox(final String text) {
        final JCheckBox result = new JCheckBox(text);
        return result;
    }

    /**
     * Wraps the given button so that a long press triggers hiddenAction. The wrapper is given the
     * dialog-state query, which lets it take into account whether a dialog is showing.
     */
    @Override
    public AbstractButton createHiddenPress(final AbstractButton button,
            final Action hiddenAction) {
        final LongPressButton longPressButton = new LongPressButton(dialogOnScreen);
        return longPressButton.addLongPressAction(button, hiddenAction, 1200);
    }

    /**
     * Precondition: the button already has an action. Defense.notNull is called with that action,
     * and the action is then passed to the two-argument overload.
     */
    @Override
    public AbstractButton createButtonFunction(final AbstractButton button) {
        Defense.notNull(button.getAction(), "Action cannot be null on the button");
        createButtonFunction(button, button.getAction());
        return button;
    }

    @Override
    public JPanel createInfoMessagePanel(final String informationText) {
        return createMessagePanel(informationText, G5LookAndFeel.INFO_BORDER_COLOR,
                G5LookAndFeel.INFO_FILL_COLOR);
    }

    @Override
    public JPanel createWarningMessagePanel(final String warningText) {
        return createMessagePanel(warningText, G5LookAndFeel.WARNING_BORDER_COLOR,
                G5LookAndFeel.WARNING_FILL_COLOR);
    }

    @Override
    public JPanel createErrorMessagePanel(final String errorText) {
        return createMessagePanel(errorText, G5LookAndFeel.ERROR_BORDER_COLOR,
                G5LookAndFeel.ERROR_FILL_COLOR);
    }

    /**
     * Shared by the info, warning and error panels, which differ only in the pair of colours
     * passed in. Each panel holds a single label framed by a 1-pixel matte border on all four
     * sides.
     */
    private static JPanel createMessagePanel(final String text, final Color borderColor,
            final Color backgroundColor) {
        final JPanel messagePanel = new JPanel();
        messagePanel.add(new JLabel(text));
        messagePanel.setBackground(backgroundColor);
        messagePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor));
        return messagePanel;
    }

    /**
     * Central styling step for every button made from an Action. It reads three optional keys:
     * "Function" chooses a visual preset, "HelpId" is passed to the help-id assigner, and
     * "InternalName" becomes the component name. A missing key leaves that aspect untouched. Focus
     * painting is always turned off.
     */
    public void createButtonFunction(final AbstractButton result, final Action action) {
        final ActionDefinition.Function value =
                (ActionDefinition.Function) action.getValue("Function");
        result.setFocusPainted(false);

        if (value != null) {
            switch (value) {
            case PRIMARY:
                result.setBackground(UIManager.getColor("Button.primaryBackgroundColor"));
                break;

            case INLINE_ACTION:
                // The outer 2-pixel matte border plus the inner 3-pixel empty border give 5 pixels
                // of inset on each side around the content.
                result.setBorder(new CompoundBorder(new EnablementMatteBorder(2, 2, 2, 2,
                        UIManager.getColor("selectedWidget"), Color.LIGHT_GRAY), BorderFactory
                        .createEmptyBorder(3, 3, 3, 3)));
                break;
            case PRIMARY_INLINE_ACTION:
                result.setBackground(UIManager.getColor("Button.primaryBackgroundColor"));
                result.setBorder(new CompoundBorder(new EnablementMatteBorder(2, 2, 2, 2,
                        UIManager.getColor("Button.primaryBackgroundColor"), Color.LIGHT_GRAY),
                        BorderFactory.createEmptyBorder(3, 3, 3, 3)));
                break;
            case APPLICATION_HEADER:
                // APPLICATION_HEADER lays out as an icon with the label under it, white tiny text
                // on the header background colour, with no border.
                result.setSize(64, 64);
                result.setVerticalTextPosition(SwingConstants.BOTTOM);
                result.setHorizontalTextPosition(SwingConstants.CENTER);
                result.setFont(fontFactory.getRelativeFont(URFontFactory.Size.TINY));
                result.setForeground(Color.WHITE);
                result.setBackground(UIManager.getColor("header.background"));
                result.setBorder(BorderFactory.createEmptyBorder());
                break;
            case APPLICATION_FOOTER:
                result.setForeground(Color.WHITE);
                result.setBackground(UIManager.getColor("header.background"));
                result.setBorder(BorderFactory.createEmptyBorder());
                result.setFont(fontFactory.getRelativeFont(URFontFactory.Style.DEFAULT,
                        URFontFactory.Size.MEDIUM));
                break;
            case TOOLBAR:
                result.setOpaque(false);
                result.setBorder(new EmptyBorder(5, 5, 5, 5));
                // Toolbar buttons are transparent so the toolbar background shows through, with 5
                // pixels of empty space on each side.
                result.setSize(32, 32);
                break;
            case TOOLBAR_VIEW_HEADER:
                result.setVerticalTextPosition(SwingConstants.BOTTOM);
                result.setHorizontalTextPosition(SwingConstants.CENTER);
                result.setFont(fontFactory.getRelativeFont(URFontFactory.Size.SMALL));
                break;
            case SECTION_HEADER:
                result.setBackground(UIManager.getColor("AccordionView.headerBackground"));
                result.setForeground(UIManager.getColor("AccordionView.headerForeground"));
                // Section headers have a fixed preferred height of 35. The button UI places text
                // 35 pixels from the left inset, next to a 35-pixel icon column.
                result.setPreferredSize(new Dimension(180, 35));
                result.setBorder(BorderFactory.createEmptyBorder());
                break;
            case SUB_SECTION_HEADER:
                result.setBackground(UIManager.getColor("AccordionView.subSectionBackground"));
                // The height depends on the action name, so a two-line HTML label gets a taller
                // header. See getDimensions.
                final int dimensionsY = getDimensions(action);
                result.setPreferredSize(new Dimension(180, dimensionsY));
                result.setBorder(UIManager.getBorder("AccordionView.subSectionBorder"));
                break;
            case POPUP_MENU_ITEM:
                result.setBackground(UIManager.getColor("AccordionView.headerBackground"));
                result.setForeground(UIManager.getColor("AccordionView.headerForeground"));
                result.setPreferredSize(new Dimension(180, 45));
                result.setBorder(BorderFactory.createEmptyBorder());
                break;
            default:
                break;
            }
        }

        final String helpId = (String) action.getValue("HelpId");

        if (helpId != null) {
            helpIdAssigner.assignHelpId(result, helpId);
        }

        final String name = (String) action.getValue("InternalName");
        if (name != null) {
            result.setName(name);
        }
    }

    /**
     * Chooses the sub-section header height from the action NAME. A null or empty name gives 25. A
     * name containing an HTML "<br" line break gives 50, for example "Move<br>Joints". Any other
     * name gives 35.
     */
    private int getDimensions(final Action contributedAction) {
        final String name = (String) contributedAction.getValue(Action.NAME);
        if (StringUtils.isNullOrEmpty(name)) {
            return 25;
        }
        if (name.contains("<br")) {
            return 50;
        }
        return 35;
    }

    /**
     * For the three header-style functions, the icon is centred in a 35-pixel column just inside
     * the left inset and centred vertically. Example: a 24x24 icon on a 35-pixel-high button with
     * a left inset of 0 gives startX (35-24)/2 = 5 and startY (35-24)/2 = 5, so it is drawn at
     * (5,5). Other functions keep the default position.
     */
    private static void updateIconLocation(final ActionDefinition.Function value,
            final JComponent b, final Rectangle iconRect) {
        switch (value) {
        case SECTION_HEADER:
        case SUB_SECTION_HEADER:
        case POPUP_MENU_ITEM:
            final int startX = (35 - iconRect.width) / 2;
            final int startY = (b.getHeight() - iconRect.height) / 2;
            iconRect.setLocation(b.getInsets().left + startX, startY);
            break;
        default:
            break;
        }
    }

    /**
     * Pairs with updateIconLocation: text starts right after the 35-pixel icon column at a fixed y
     * of 7, for the same three functions. Other functions keep the default text position.
     */
    private static void updateTextLocation(final ActionDefinition.Function value,
            final JComponent c, final Rectangle textRect) {
        switch (value) {
        case SECTION_HEADER:
        case SUB_SECTION_HEADER:
        case POPUP_MENU_ITEM:
            textRect.setLocation(c.getInsets().left + 35, 7);
            break;
        default:
            break;
        }
    }

    @Override
    public JLabel createPageTitle(final String text) {
        // The text is wrapped as an HTML h1, then the label font is made bold at size 18, derived
        // from the label's default font.
        final JLabel result = new JLabel(HTML.html(HTML.h1(text)));
        result.setFont(result.getFont().deriveFont(Font.BOLD, 18));
        return result;
    }

    @Override
    public JLabel createColumnTitle(final String title) {
        final JLabel result = new JLabel(title);
        result.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        return result;
    }

    /**
     * The logo is scaled once to a height of 50 and then shared through the static cache. Each
     * call still returns a new label.
     */
    @Override
    public JLabel createURLogo() {
        if (scaledURLogoCache == null) {
            scaledURLogoCache =
                    scaleToHeight(LogoImageResource.asResource(LogoImageResource.universalRobots()),
                            50);
        }

        final JLabel result = new JLabel();
        result.setIcon(scaledURLogoCache);
        result.setBorder(BorderFactory.createEmptyBorder());
        return result;
    }

    /**
     * Keeps the aspect ratio: the scale is the target height divided by the source height, and the
     * width is multiplied by the same factor and truncated. Example: a 200x100 image scaled to
     * height 50 gives scale 0.5 and width 100.
     */
    private static Icon scaleToHeight(final URL imageURL, final int scaledHeight) {
        final ImageIcon originalLogo = new ImageIcon(imageURL);
        final float scale = (float) scaledHeight / originalLogo.getIconHeight();
        final int scaledWidth = (int) (scale * originalLogo.getIconWidth());
        final Image scaledLogo =
                originalLogo.getImage().getScaledInstance(scaledWidth, scaledHeight,
                        Image.SCALE_SMOOTH);
        return new ImageIcon(scaledLogo);
    }

    @Override
    public JLabel createSectionHeader(final String text) {
        final JLabel result = new JLabel(text);
        result.setFont(result.getFont().deriveFont(Font.BOLD, 12));
        return result;
    }

    @Override
    public JComponent createSeparator(final String text) {
        return componentFactory.createSeparator(text, SwingConstants.LEFT);
    }

    /**
     * A separator with empty text, with foreground and background both set to the given colour.
     */
    @Override
    public JComponent createSeparator(final Color color) {
        final JComponent result =
                componentFactory.createSeparator("", SwingConstants.LEFT);
        result.setForeground(color);
        result.setBackground(color);
        return result;
    }

    /**
     * Not styled: a plain JButton, without the createButtonFunction step the other button
     * factories apply.
     */
    public JComponent createHeaderContribution(final Action action) {
        return new JButton(action);
    }

    @Override
    public JPasswordField createPasswordField(final String name) {
        final JPasswordField newPasswordField = new JPasswordField();
        newPasswordField.setName(name);
        newPasswordField.setPreferredSize(SwingWidgetFactory.PASSWORD_DIMENSIONS);
        newPasswordField.setMaximumSize(SwingWidgetFactory.PASSWORD_DIMENSIONS);
        newPasswordField.setMinimumSize(SwingWidgetFactory.PASSWORD_DIMENSIONS);
        // The picker is told the current text is the empty string, not the field's content.
        // Whatever the picker returns replaces the field's text.
        TextFieldUtils.bindTextPicker(newPasswordField, new TextHolder() {
            @Override
            public String getText() {
                return "";
            }

            @Override
            public void setText(final String text) {
                newPasswordField.setText(text);
            }
        });
        return newPasswordField;
    }

    @Override
    public JPasswordField createPasswordField(final String name,
            final DocumentListener documentListener) {
        final JPasswordField newPasswordField = createPasswordField(name);
        newPasswordField.getDocument().addDocumentListener(documentListener);
        return newPasswordField;
    }

    @Override
    public JLabel createURL(final String text) {
        // The text is placed between h3 and underline tags, so any HTML markup inside it is
        // rendered as markup.
        final JLabel result = new JLabel("<html><h3><u>" + text + "</u></h3></html>");
        result.setHorizontalAlignment(SwingConstants.LEFT);
        result.setForeground(new Color(0x33, 0x99, 0xFF));
        result.setFont(fontFactory.getRelativeFont(URFontFactory.Typeface.MONOSPACED,
                URFontFactory.Style.BOLD, URFontFactory.Size.LARGE));
        return result;
    }

    @Override
    public JLabel createLabel(final Icon contents) {
        final JLabel result = new JLabel(contents);
        result.setHorizontalAlignment(SwingConstants.LEFT);
        return result;
    }

    @Override
    public JLabel createLabel(final String text) {
        // Wrapping in HTML lets the text carry markup, for example line breaks.
        final JLabel result = new JLabel(HTML.html(text));
        result.setHorizontalAlignment(SwingConstants.LEFT);
        return result;
    }

    /**
     * Stacks a small gray centred title above the caller's value label. The value label's own
     * alignment is changed to centred, and the pair gets 8 pixels of padding left and right.
     */
    @Override
    public JPanel createTitleValuePair(final String title, final JLabel value) {
        final Font titleFont =
                fontFactory.getRelativeFont(URFontFactory.Typeface.SANS_SERIF,
                        URFontFactory.Size.VERY_SMALL);
        final JPanel result = new JPanel(new BorderLayout());
        result.setBorder(new EmptyBorder(0, 8, 0, 8));

        final JLabel titleLabel = new JLabel();
        titleLabel.setFont(titleFont);
        titleLabel.setForeground(Color.GRAY);
        titleLabel.setText(title);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

        result.add(titleLabel, BorderLayout.NORTH);

        value.setHorizontalAlignment(SwingConstants.CENTER);
        result.add(value, BorderLayout.CENTER);
        return result;
    }

    @Override
    public JPanel horizontalPanel(final JComponent... components) {
        // A gap of 1 between children. The panel is transparent with an empty border, so it blends
        // into its parent.
        final JPanel result = new JPanel(new HorizontalLayout(1));
        result.setOpaque(false);
        result.setBorder(BorderFactory.createEmptyBorder());
        for (final JComponent each : components) {
            result.add(each);
        }
        return result;
    }

    @Override
    public JPanel verticalPanel(final JComponent... components) {
        // Builds on verticalPanel(int) with a gap of 1, then adds the components in argument
        // order.
        final JPanel result = verticalPanel(1);
        for (final JComponent each : components) {
            result.add(each);
        }
        return result;
    }

    @Override
    public JPanel verticalPanel(final int gap) {
        final JPanel result = new JPanel(new VerticalLayout(gap));
        result.setOpaque(false);
        result.setBorder(BorderFactory.createEmptyBorder());
        return result;
    }

    /**
     * Replaces any border the panel already had with a CardBorder that draws the title. The same
     * panel is returned for chaining.
     */
    @Override
    public JPanel withTitle(final JPanel panel, final String title) {
        panel.setBorder(new CardBorder(title));
        return panel;
    }

    @Override
    public JPanel withTitle(final JPanel panel, final Icon icon, final String title) {
        panel.setBorder(new CardBorder(icon, title));
        return panel;
    }

    @Override
    public JTextField createTextField() {
        // Text is right-aligned. The picker reads the field's live text and writes its result
        // straight back.
        final JTextField result = new JTextField("");
        result.setHorizontalAlignment(SwingConstants.RIGHT);
        TextFieldUtils.bindTextPicker(result, new TextHolder() {
            @Override
            public String getText() {
                return result.getText();
            }

            @Override
            public void setText(final String text) {
                result.setText(text);
            }
        });
        return result;
    }

    @Override
    public InputField createInputField(final ActionListener listener) {
        final InputField result = new InputField();
        result.addActionListener(listener);
        return result;
    }

    @Override
    public JTextArea createTextArea(final String name) {
        final JTextArea result = new JTextArea("");
        result.setName(name);
        return result;
    }

    @Override
    public NumberField createNumberField(final String unit) {
        final NumberField result = new NumberField(unit);
        return result;
    }

    @Override
    public NumberField createNumberField(final ActionListener listener) {
        // Delegates to the converter overload with the number-field dummy converter, for callers
        // that give no unit conversion.
        return createNumberField(listener, NumberFieldBorderable.DUMMY_CONVERTER);
    }

    @Override
    public NumberField createNumberField(final ActionListener listener,
            final ValueConverter converter) {
        final NumberField result = new NumberField(converter);
        result.addActionListener(listener);
        return result;
    }

    @Override
    public ComboBox createComboBox() {
        final ComboBox result = new ComboBox();
        result.setRenderer(new DefaultComboBoxRenderer());
        return result;
    }

    /**
     * Plain String entries are shown as they are with no icon, so the model can mix strings with
     * typed values. All other entries get their icon from the provider, and their text from
     * toString.
     */
    @Override
    public <T> ComboBox createComboBox(final IconProvider<T> provider, final T... values) {
        final ComboBox result = new ComboBox(new DefaultComboBoxModel(values));
        result.setRenderer(new DefaultComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(final JList list, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof String) {
                    setText("" + value);
                    setIcon(null);
                } else {
                    setText("" + value);
                    setIcon(provider.getIcon((T) value));
                }

                return this;
            }
        });
        return result;
    }

    /**
     * Same String bypass as the icon version. Typed values are labelled by the provider instead of
     * by toString.
     */
    @Override
    public <T> ComboBox createComboBox(final LabelProvider<T> provider, final T... values) {
        final ComboBox result = new ComboBox(new DefaultComboBoxModel(values));
        result.setRenderer(new DefaultComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(final JList list, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof String) {
                    setText((String) value);
                } else {
                    setText(provider.getText((T) value));
                }

                return this;
            }
        });
        return result;
    }

    @Override
    public <T> ComboBox createComboBoxWithErrorBorder(final LabelProvider<T> provider,
            final T... values) {
        // Rendering and the error border are left to ComboBoxWithErrorBorder, which is given the
        // provider and a model built from the values.
        final ComboBox result = new ComboBoxWithErrorBorder<>(provider,
                new DefaultComboBoxModel<>(values));
        return result;
    }

    /**
     * Combines both providers: text and icon come from the provider for typed values, while String
     * entries show their text with no icon.
     */
    @Override
    public <T> ComboBox createComboBox(final IconAndLabelProvider<T> provider, final T... values) {
        final ComboBox result = new ComboBox(new DefaultComboBoxModel(values));
        result.setRenderer(new DefaultComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(final JList list, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof String) {
                    setText((String) value);
                    setIcon(null);
                } else {
                    setText(provider.getText((T) value));
                    setIcon(provider.getIcon((T) value));
                }

                // An item without text shows as an empty label.
                if (getText() == null) {
                    return new JLabel();
                }

                return this;
            }
        });
        return result;
    }

    @Override
    public JTree createTree() {
        // Starts with a model holding a single "root" node, so callers replace or fill the model.
        // Finger-drag scrolling is enabled on the tree.
        final JTree result = new JTree();
        result.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("root")));
        result.setBorder(new EmptyBorder(0, 0, 0, 0));
        GuiUtilities.setFingerDragScroll(result);
        return result;
    }

    public JComponent createProgressBar() {
        return new JProgressBar();
    }

    @Override
    public JList createList() {
        final JList result = new JList();
        result.setBorder(BorderFactory.createEmptyBorder());
        return result;
    }

    @Override
    public JTable createTable() {
        // Selected rows keep the selection colour. Every other row gets a background chosen by row
        // index from TableUtils, applied on each render.
        final JTable result = new JTable() {
            @Override
            public Component prepareRenderer(final TableCellRenderer renderer, final int row,
                    final int column) {
                final Component c = super.prepareRenderer(renderer, row, column);

                if (!isRowSelected(row)) {
                    c.setBackground(TableUtils.getRowColor(row));
                }

                return c;
            }
        };
        ((JLabel) result.getTableHeader().getDefaultRenderer())
                .setHorizontalAlignment(SwingConstants.LEFT);
        result.setShowHorizontalLines(false);
        result.setShowVerticalLines(false);
        result.setIntercellSpacing(new Dimension(0, 0));
        // Columns cannot be reordered by dragging headers, only one row can be selected, and
        // fillsViewportHeight lets the table fill the whole scroll viewport.
        result.getTableHeader().setReorderingAllowed(false);
        result.setFillsViewportHeight(true);
        result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With no column ever reported as the lead, JTable never treats a cell as having focus, so
        // no per-cell focus border is drawn.
        result.getColumnModel().setSelectionModel(new DefaultListSelectionModel() {
            @Override
            public int getLeadSelectionIndex() {
                return -1;
            }
        });

        return result;
    }

    @Override
    public JScrollPane scrollable(final JComponent component) {
        // Both scrollbars appear only when the content overflows. A finger-drag scroll listener is
        // also created for the wrapped component.
        final JScrollPane result = new JScrollPane(component);
        result.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        result.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        new URFingerDragScrollMouseListener(component);
        return result;
    }

    @Override
    public BaseView createTile() {
        // A fixed 365x195 tile with a light gray body, a white-on-dark-gray header and a 2-pixel
        // light gray drop shadow on all four sides.
        final BaseView result = new BaseView();
        result.setPreferredSize(new Dimension(365, 195));
        result.setBackground(new Color(230, 230, 230));
        result.setHeaderForeground(Color.WHITE);
        result.setHeaderBackground(G5LookAndFeel.DARK_DARK_GRAY);
        result.setBorder(new DropShadowBorder(Color.lightGray, 2, 0.5f, 1, true, true, true, true));
        return result;
    }

    /**
     * Toggle counterpart of ButtonLookAndFeelUI: the Function value chooses the selected fill
     * colour, moves the icon and text, and limits rollover. Public and static, so it can be used
     * outside this factory, and its header colour can be changed after creation.
     */
    public static final class ToggleButtonLookAndFeelUI extends MetalToggleButtonUI {

        private final Action action;
        private Color applicationHeaderColor;

        public ToggleButtonLookAndFeelUI(final Action action, final Color applicationHeaderColor) {
            this.action = action;

            this.applicationHeaderColor = applicationHeaderColor;
        }

        public void setApplicationHeaderColor(final Color applicationHeaderColor) {
            this.applicationHeaderColor = applicationHeaderColor;
        }

        /**
         * The focus colour is the same as the selection colour, so focus and selection look alike.
         */
        @Override
        protected Color getFocusColor() {
            return getSelectColor();
        }

        /**
         * PRIMARY and SUB_SECTION_HEADER select to blue, SECTION_HEADER and POPUP_MENU_ITEM to
         * dark blue, and the three header and toolbar functions to the configurable
         * applicationHeaderColor. Any other function, or none, keeps Metal's default.
         */
        @Override
        protected Color getSelectColor() {

            Color color = super.getSelectColor();
            final ActionDefinition.Function value =
                    (ActionDefinition.Function) action.getValue("Function");

            if (value != null) {
                switch (value) {
                case PRIMARY:
                case SUB_SECTION_HEADER:
                    color = UniversalRobotsLookAndFeel.UNIVERSAL_ROBOTS_BLUE;
                    break;
                case APPLICATION_HEADER:
                case TOOLBAR:
                case TOOLBAR_VIEW_HEADER:
                    color = applicationHeaderColor;
                    break;
                case SECTION_HEADER:
                case POPUP_MENU_ITEM:
                    color = UniversalRobotsLookAndFeel.UNIVERSAL_ROBOTS_DARK_BLUE;
                    break;

                default:
                    break;
                }
            }
            return color;
        }

        /**
         * With a Function set, the icon is moved with the shared updateIconLocation rule and then
         * painted.
         */
        @Override
        protected void paintIcon(final Graphics g, final AbstractButton b, final Rectangle iconRect) {
            final ActionDefinition.Function value =
                    (ActionDefinition.Function) action.getValue("Function");
            if (value != null) {
                updateIconLocation(value, b, iconRect);
                super.paintIcon(g, b, iconRect);
            }
        }

        /**
         * With a Function set, the text is moved with the shared updateTextLocation rule and then
         * painted.
         */
        @Override
        protected void paintText(final Graphics g, final JComponent c, final Rectangle textRect,
                final String text) {
            final ActionDefinition.Function value =
                    (ActionDefinition.Function) action.getValue("Function");
            if (value != null) {
                updateTextLocation(value, c, textRect);
                super.paintText(g, c, textRect, text);
            }
        }

        /**
         * Rollover on mouse entry is passed on only when the button is unselected, or when its
         * function is SECTION_HEADER. A selected toggle of any other function keeps its selected
         * look while hovered.
         */
        @Override
        protected BasicButtonListener createButtonListener(final AbstractButton b) {
            return new BasicButtonListener(b) {

                @Override
                public void mouseEntered(final MouseEvent e) {
                    final ActionDefinition.Function function =
                            (ActionDefinition.Function) action.getValue("Function");
                    if (function == ActionDefinition.Function.SECTION_HEADER || !b.isSelected()) {
                        super.mouseEntered(e);
                    }
                }
            };
        }
    }

    /**
     * Swaps the toggle's icon when its selection changes: the selected icon from the action on
     * SELECTED, and the action's SMALL_ICON on deselection.
     */
    private final class ToggleButtonLookAndFeelItemListener implements ItemListener {

        private final JToggleButton result;
        private final Action action;

        private ToggleButtonLookAndFeelItemListener(final JToggleButton result, final Action action) {
            this.result = result;
            this.action = action;
        }

        @Override
        public void itemStateChanged(final ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                selectedState();
            } else {
                unselectedState();
            }
        }

        /**
         * With no "SelectedSmallIcon" on the action, the current icon stays when the button is
         * selected.
         */
        private void selectedState() {
            if (action.getValue("SelectedSmallIcon") != null) {
                result.setIcon((Icon) action.getValue("SelectedSmallIcon"));
            }
        }

        private void unselectedState() {
            result.setIcon((Icon) action.getValue(Action.SMALL_ICON));
        }
    }

    /**
     * Small demo that opens a frame with a section header over a text field, built with the
     * default, non-injected factory.
     */
    public static void main(final String[] args) {
        final SwingWidgetFactory factory = new SwingWidgetFactory();
        final JFrame frame = new JFrame();
        // named as the application frame, which the pickers and dialogs are placed against
        frame.setName(JFrameUtils.APPLICATION_FRAME_NAME);
        final Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(factory.createSectionHeader("Demo of Widgets"));
        contentPane.add(factory.createTextField());
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
