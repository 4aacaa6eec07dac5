/*
 * Builds the Swing defaults table for a Metal-based look and feel. getDefaults resets the Metal
 * theme, takes the table Metal produces, then overwrites or adds entries in four helper passes
 * (fonts, card layout, widgets, robot canvas) plus a few direct entries. The passes run in a fixed
 * order and later writes win, so some keys set in the font pass are replaced by the widget pass,
 * and some widget entries copy values put a few lines earlier. Shared colors and borders live in
 * static constants, while every font comes from the factory given to the constructor. Many keys
 * are not Swing's own and take effect only where other code looks them up by the same string.
 */
package com.ur.swing.g5;

import com.ur.swing.ErrorBorder;
import com.ur.swing.StateBasedBorder;
import com.ur.swing.URFontFactory;
import com.ur.swing.g3.EnablementMatteBorder;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;
import com.ur.swing.resources.ImageResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.help.plaf.basic.BasicContentViewerUI;
import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import static com.ur.swing.g3.UniversalRobotsLookAndFeel.UNIVERSAL_ROBOTS_BLUE;
import static com.ur.swing.g3.UniversalRobotsLookAndFeel.UNIVERSAL_ROBOTS_DARK_BLUE;

/**
 * A MetalLookAndFeel whose getDefaults layers custom fonts, colors, borders, sizes and UI delegate
 * class names over the stock Metal table; the public color constants can also be read directly by
 * components that paint themselves.
 */
public class G5LookAndFeel extends MetalLookAndFeel {
    public static final Color DARK_DARK_GRAY = new Color(51, 51, 51);

    public static final Color DEFAULT_BACKGROUND = Color.WHITE;
    /**
     * The footer, menu bar and menu backgrounds and the menu-item selection foregrounds all reuse
     * this value, so changing it recolors every one of them.
     */
    public static final Color HEADER_BACKGROUND = DARK_DARK_GRAY;
    public static final Color SELECTED_HEADER_BACKGROUND = UNIVERSAL_ROBOTS_DARK_BLUE;
    public static final Color FOOTER_BACKGROUND = HEADER_BACKGROUND;
    public static final Color ADD_NODE_STRUCTURE = Color.WHITE;
    public static final Color EDIT_PROGRAM_TREE = Color.WHITE;
    public static final Color BETWEEN_CARD_COLOR = new Color(230, 230, 230);
    public static final Color DISABLED_BACKGROUND = new Color(179, 179, 179);
    public static final Color RUN_GREEN_FOREGROUND = new Color(0, 146, 69);
    public static final Color DISABLED_FOREGROUND = Color.LIGHT_GRAY;
    public static final Color UNDEFINED_WARNING_COLOR = new Color(230, 206, 76);
    public static final Color PRESSED_CONTROL = new Color(243,243,243);
    /**
     * Same RGB as WARNING_FILL_COLOR, but kept as a separate constant so either can change without
     * the other.
     */
    public static final Color INCOMPLETE_BACKGROUND_COLOR = new Color(0xFF, 0xFF, 0x70); // light yellow
    public static final Color INCOMPLETE_BORDER_COLOR = new Color(235, 202, 132);

    private static final Color G5_WHITE = Color.WHITE;
    private static final Color G5_BLACK = Color.BLACK;
    private static final Color G5_DARK_BLUE = UNIVERSAL_ROBOTS_DARK_BLUE;
    private static final Color G5_BLUE = UniversalRobotsLookAndFeel.UNIVERSAL_ROBOTS_BLUE;

    // GUI Elements
    final static Color COMPONENT_BACKGROUND = Color.LIGHT_GRAY;
    /**
     * One pixel of line plus four of empty space gives a 5-pixel inset on every side; the same
     * instance is shared by text, password and formatted text fields.
     */
    private final static Border TEXT_FIELD_BORDER = new CompoundBorder(new LineBorder(Color.LIGHT_GRAY, 1), new EmptyBorder(4, 4, 4, 4));
    /**
     * One-pixel dark line plus a 4-pixel light-gray matte also totals 5 pixels per side, matching
     * TEXT_FIELD_BORDER's inset.
     */
    private final static Border NUMBER_PICKER_TEXT_FIELD_SELECTED_BORDER = new CompoundBorder(new LineBorder(Color.DARK_GRAY, 1), new MatteBorder(4, 4, 4, 4, Color.LIGHT_GRAY));
    private final static Border LIST_BORDER = new LineBorder(Color.LIGHT_GRAY, 1, false);
    private final static int SCROLLBAR_WIDTH = 18;

    /**
     * Set once by the constructor and queried anew on each getDefaults call, so every font in the
     * table comes from the factory in use at that moment.
     */
    private final URFontFactory fontFactory;
    /**
     * Each key gets "<key>.font" set to the factory's default font before the bold list and the
     * single-key overrides run.
     */
    private static final String[] COMPONENT_KEYS = {
            "ArrowButton",
            "CheckBox",
            "CheckBoxMenuItem",
            "ColorChooser",
            "ComboBox",
            "DesktopPane",
            "DesktopIcon",
            "EditorPane",
            "FileChooser",
            "FormattedTextField",
            "InternalFrame",
            "InternalFrameTitlePane",
            "Label",
            "List",
            "OptionPane",
            "Panel",
            "PasswordField",
            "PopupMenu",
            "PopupMenuSeparator",
            "ProgressBar",
            "RadioButton",
            "RadioButtonMenuItem",
            "RootPane",
            "ScrollBar",
            "ScrollBarTrack",
            "ScrollBarThumb",
            "ScrollPane",
            "Separator",
            "Slider",
            "SliderTrack",
            "SliderThumb",
            "Spinner",
            "SplitPane",
            "TabbedPane",
            "Table",
            "TableHeader",
            "TextArea",
            "TextField",
            "TextPane",
            "ToolBar",
            "ToolTip",
            "Tree",
            "Viewport",
    };
    /**
     * Written after COMPONENT_KEYS, so a key in both lists, such as TabbedPane, ends up with the
     * bold font.
     */
    private static final String[] BOLD_COMPONENTS = {
            "TitledBorder",
            "Button",
            "ToggleButton",
            "Menu",
            "MenuBar",
            "TabbedPane",
            "Header",
    };

    public static final Color ERROR_FILL_COLOR = new Color(255, 153, 153);   //(r=255, g=153, b=153) #FF9999
    public static final Color ERROR_BORDER_COLOR = new Color(255, 0, 0);    // (r=255, g=0, b=0) #FF0000
    public static final Color WARNING_FILL_COLOR = new Color(0xFF, 0xFF, 0x70); // light yellow
    public static final Color WARNING_BORDER_COLOR = new Color(204, 168, 99);    // (r=204, g=168, b=99) #CCA863
    public static final Color INFO_FILL_COLOR = new Color(194, 225, 246);
    public static final Color INFO_BORDER_COLOR = new Color(86, 160, 211); //(0x56A0D3) (r=86, g=160, b=211) light blue
    /**
     * Used both as the empty inset of the keypad border and as the published
     * NumberPicker.borderThickness value, so the two always agree.
     */
    public static final int NUMBER_PICKER_BORDER_THICKNESS = 15;
    /**
     * Keeps only the factory; no defaults are built until Swing calls getDefaults.
     */
    public G5LookAndFeel(URFontFactory fontFactory) {
        this.fontFactory = fontFactory;
    }

    @Override
    public UIDefaults getDefaults() {
        // Metal builds its colors and fonts from the current theme, so the theme is reset to the
        // plain default theme before super.getDefaults runs; otherwise a theme installed elsewhere
        // would leak into the base table.
        setCurrentTheme(new DefaultMetalTheme());

        UIDefaults uiDefaults = super.getDefaults();
        // Order matters: the widget pass runs after the font pass and replaces TableHeader.font
        // with its own bold font.
        initializeDefaultFonts(uiDefaults);
        initializeLayout(uiDefaults);
        initializeDefaultWidgets(uiDefaults);
        initializeDefaultRobotAppearance(uiDefaults);
        uiDefaults.put("tool.icon.width", 32);
        // Swing's UIDefaults uses the "ClassLoader" entry to load the delegate classes named by
        // entries such as "ComboBoxUI", so those classes must be reachable from this class's
        // loader.
        uiDefaults.put("ClassLoader", G5LookAndFeel.class.getClassLoader());

        uiDefaults.put("DigitalNamedIO.dimensions", new Dimension(131, 32));
        uiDefaults.put("AboutPane.dimensions", new Dimension(650, 400));
        uiDefaults.put("RadioButtonIconSpacing", 22);
        uiDefaults.put("Form.indentSize", 25);
        return uiDefaults;
    }

    /**
     * Shared gap color and spacing for card-style panels; BETWEEN_CARD_COLOR is also reused below
     * for scroll tracks, table header rules and picker borders.
     */
    private void initializeLayout(UIDefaults uiDefaults) {
        uiDefaults.put("CardPanel.background", BETWEEN_CARD_COLOR);
        uiDefaults.put("CardPanel.space", 5);
    }

    /**
     * Derives five fonts from the factory, writes the regular and bold lists, then overrides
     * single keys; the overrides must follow the loops or the loops would undo them.
     */
    private void initializeDefaultFonts(UIDefaults uiDefaults) {
        FontUIResource defaultFont = fontFactory.getDefaultFontResource();
        FontUIResource largeFont = new FontUIResource(fontFactory.getRelativeFont(URFontFactory.Size.LARGE));
        FontUIResource defaultBoldFont = new FontUIResource(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        FontUIResource smallerBoldFont = new FontUIResource(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.SMALL));
        FontUIResource largeBoldFont = new FontUIResource(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.LARGE));

        for (String each : COMPONENT_KEYS) {
            uiDefaults.put(each + ".font", defaultFont);
        }

        for (String each : BOLD_COMPONENTS) {
            uiDefaults.put(each + ".font", defaultBoldFont);
        }

        // Both keys are also in COMPONENT_KEYS; these writes replace the default font set by the
        // loop just above.
        uiDefaults.put("PasswordField.font", largeFont);
        uiDefaults.put("TextField.font", largeFont);

        uiDefaults.put("TreeHeader.font", largeBoldFont);

        // The number picker uses the large bold font, while the text picker gets default bold for
        // its keys and a small bold font under the "otherFont" key.
        uiDefaults.put("NumberPicker.font", largeBoldFont);
        uiDefaults.put("TextPicker.font", defaultBoldFont);
        uiDefaults.put("TextPicker.otherFont", smallerBoldFont);

        // Non-font entries that happen to live in the font pass; header.background matches
        // Header.background set at the end of the widget pass.
        uiDefaults.put("header.background", HEADER_BACKGROUND);
        uiDefaults.put("checksum.foreground", Color.WHITE);
        uiDefaults.put("Unit.size", 52);

    }

    /**
     * Fills in colors, borders, sizes, icons and UI delegate class names component by component;
     * some entries read back values put earlier in this method, so moving a block can change what
     * it copies.
     */
    private void initializeDefaultWidgets(UIDefaults map) {
        map.put("Separator.background", UNIVERSAL_ROBOTS_BLUE);
        map.put("Separator.foreground", UNIVERSAL_ROBOTS_BLUE);

        map.put("CardBorder.background", DISABLED_BACKGROUND);
        map.put("CardBorder.foreground", G5_BLACK);

        map.put("TitledBorder.border", BorderFactory.createEmptyBorder(2, 2, 2, 2));
        map.put("textHighlight", UNIVERSAL_ROBOTS_BLUE);

        map.put("selectedWidget", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("Tree.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        map.put("List.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        map.put("List.background", DEFAULT_BACKGROUND);
        map.put("TextPane.selectionBackground", UNIVERSAL_ROBOTS_BLUE);

        // Maps the Swing UI id to the same-package delegate class; Swing instantiates it by name
        // through the ClassLoader entry when a combo box installs its UI.
        map.put("ComboBoxUI", ComboBoxUI.class.getName());
        map.put("ComboBox.buttonDarkShadow", Color.BLACK);
        map.put("ComboBox.buttonShadow", Color.LIGHT_GRAY);
        map.put("ComboBox.buttonBackground", Color.WHITE);
        map.put("ComboBox.buttonHighlight", Color.WHITE);
        map.put("ComboBox.background", Color.WHITE);
        map.put("ComboBox.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        map.put("ComboBox.disabledBackground", Color.WHITE);
        map.put("ComboBox.disabledForeground", Color.LIGHT_GRAY);
        map.put("ComboBox.cellHeight", 32);

        // In a CompoundBorder the first border is painted outside the second, so
        // ErrorBorder.rightSideError() wraps the StateBasedBorder.
        map.put("ComboBox.border", new CompoundBorder(ErrorBorder.rightSideError(), new StateBasedBorder()));
        map.put("List.border", LIST_BORDER);
        map.put("undefined.warning", UNDEFINED_WARNING_COLOR);

        // With no border and opaque set to false, scroll panes show the background of whatever
        // contains them.
        map.put("ScrollPane.border", BorderFactory.createEmptyBorder());
        map.put("ScrollPane.opaque", false);

        map.put("ScrollBarUI", URScrollBarUI.class.getName());
        map.put("ScrollBar.border", BorderFactory.createLineBorder(DISABLED_BACKGROUND));
        map.put("ScrollBar.background", Color.white);
        map.put("ScrollBar.foreground", Color.white);
        map.put("ScrollBar.track", BETWEEN_CARD_COLOR);
        map.put("ScrollBar.thumb", Color.white);
        // Thumb height and bar width are both 33 pixels, giving a square thumb in a vertical bar.
        map.put("ScrollBar.thumbHeight", 33);
        map.put("ScrollBar.thumbHighlight", PRESSED_CONTROL);
        map.put("ScrollBar.width", 33);
        map.put("ScrollBar.squareButtons", true);

        map.put("SearchButton.border", new CompoundBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(1, 1, 2, 1)));

        map.put("Table.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        // Replaces the default font the font pass gave TableHeader through COMPONENT_KEYS; it is a
        // bold font built afresh from the factory.
        map.put("TableHeader.font", new FontUIResource(fontFactory.getRelativeFont(URFontFactory.Style.BOLD)));
        map.put("TableHeader.foreground", G5_BLACK);
        map.put("TableHeader.background", DEFAULT_BACKGROUND);
        // Only the bottom edge is drawn: a 2-pixel rule in the card-gap color under each header
        // cell.
        map.put("TableHeader.cellBorder", BorderFactory.createMatteBorder(0, 0, 2, 0, BETWEEN_CARD_COLOR));

        map.put("DualValueSliderUI", DualSliderUI.class.getName());
        // Alpha 0x80 is 128 of 255, so both overlays are drawn about half transparent over the
        // slider.
        map.put("DualValueSlider.indicatorColor", new Color(0x33, 0x99, 0xFF, 0x80));
        map.put("DualValueSlider.upperLimitColor", new Color(0x80, 0x80, 0x80, 0x80));

        map.put("SliderUI", URSliderUI.class.getName());
        map.put("Slider.disabledHorizontalThumbIcon", ImageResource.disabledSlider());
        map.put("Slider.disabledVerticalThumbIcon", ImageResource.disabledSlider());
        map.put("Slider.horizontalThumbIcon", ImageResource.slider());
        map.put("Slider.verticalThumbIcon", ImageResource.slider());
        map.put("Slider.foreground", G5_BLACK);
        map.put("Slider.highlight", UNIVERSAL_ROBOTS_BLUE);
        map.put("Slider.darkShadow", UNIVERSAL_ROBOTS_BLUE);
        map.put("Slider.thumb", UNIVERSAL_ROBOTS_BLUE);
        map.put("Slider.altTrackColor", UNIVERSAL_ROBOTS_BLUE);
        map.put("Slider.background", DEFAULT_BACKGROUND);
        map.put("Slider.trackColor", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("Slider.trackWidth", 8);
        map.put("Slider.thumbSize", new Dimension(30, 30));

        map.put("ProgressBarUI", URProgressBarUI.class.getName());
        UIManager.put("ProgressBar.insets", new Insets(2, 2, 2, 2));
        UIManager.put("ProgressBar.border", new CompoundBorder(new RoundedEndsLineBorder(COMPONENT_BACKGROUND, 1), new EmptyBorder(2, 2, 2, 2)));
        map.put("ProgressBar.fillColor", G5_WHITE);
        map.put("ProgressBar.selectionForeground", G5_BLACK);
        map.put("ProgressBar.background", DEFAULT_BACKGROUND);
        map.put("ProgressBar.foreground", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("ProgressBar.selectionBackground", BETWEEN_CARD_COLOR);

        map.put("Panel.background", DEFAULT_BACKGROUND);
        map.put("Label.background", new Color(230, 230, 230));

        map.put("TextField.border", TEXT_FIELD_BORDER);
        map.put("TextField.background", G5_WHITE);
        map.put("TextField.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        map.put("PasswordField.border", TEXT_FIELD_BORDER);
        map.put("FormattedTextField.border", TEXT_FIELD_BORDER);

        // Outer 2-pixel matte given two colors, then 3 pixels of empty space, then
        // BasicBorders.MarginBorder, which adds the button's own margin; with a 2-pixel margin the
        // content sits 2+3+2 = 7 pixels in from each edge.
        map.put("Button.border", new CompoundBorder(new EnablementMatteBorder(2, 2, 2, 2, UNIVERSAL_ROBOTS_DARK_BLUE, Color.LIGHT_GRAY),
                new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), new BasicBorders.MarginBorder())));
        map.put("Button.background", G5_WHITE);
        map.put("Button.foreground", G5_BLACK);
        map.put("Button.primaryBackgroundColor", UNIVERSAL_ROBOTS_DARK_BLUE);

        map.put("CheckBoxUI", URCheckBoxUI.class.getName());
        map.put("CheckBox.background", DEFAULT_BACKGROUND);
        // The negative left inset pulls the check box content 4 pixels toward its left edge
        // instead of padding it.
        map.put("CheckBox.border", BorderFactory.createEmptyBorder(4, -4, 4, 4));
        map.put("CheckBox.focus", new ColorUIResource(G5_BLACK));
        map.put("EtchedBorder.background", DEFAULT_BACKGROUND);

        // These entries copy Panel.background, which was put above as DEFAULT_BACKGROUND; placed
        // before that line they would copy Metal's panel color instead.
        map.put("ToggleButton.border", map.get("Panel.background"));
        map.put("ToggleButton.background", COMPONENT_BACKGROUND);
        map.put("ToggleButton.select", map.get("Panel.background"));
        map.put("ToggleButton.focus", map.get("Panel.background"));

        map.put("RadioButtonUI", URRadioButtonUI.class.getName());
        map.put("RadioButton.background", DEFAULT_BACKGROUND);
        map.put("RadioButton.focus", new ColorUIResource(G5_BLACK));

        map.put("TabbedPaneUI", URTabbedPaneUI.class.getName());
        // Zero content insets let the tab body fill the pane edge to edge; tabs themselves get 8
        // pixels top and bottom and 25 left and right.
        map.put("TabbedPane.contentBorderInsets", new Insets(0, 0, 0, 0));
        map.put("TabbedPaneUI.border", BorderFactory.createEmptyBorder());
        map.put("TabbedPane.tabInsets", new Insets(8, 25, 8, 25));

        map.put("NumberPicker.dimensions", new Dimension(74, 64));
        map.put("NumberPicker.background", G5_WHITE);
        map.put("NumberPicker.numberKeysColor", G5_WHITE);
        map.put("NumberPicker.otherKeysColor", DISABLED_BACKGROUND);
        map.put("NumberPicker.gapBetween", 2);
        map.put("NumberPicker.borderThickness", NUMBER_PICKER_BORDER_THICKNESS);
        // A 1-pixel gray line around 15 pixels of empty space puts the keypad content 16 pixels in
        // from each side.
        map.put("NumberPicker.keypadBorder", BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0xc0, 0xc0, 0xc0), 1), BorderFactory.createEmptyBorder(NUMBER_PICKER_BORDER_THICKNESS, NUMBER_PICKER_BORDER_THICKNESS, NUMBER_PICKER_BORDER_THICKNESS, NUMBER_PICKER_BORDER_THICKNESS)));
        map.put("NumberPicker.inputBorder", BorderFactory.createLineBorder(new Color(0xc0, 0xc0, 0xc0)));
        map.put("NumberPicker.textFieldSelectedBorder", NUMBER_PICKER_TEXT_FIELD_SELECTED_BORDER);

        map.put("TextPicker.dimensions", new Dimension(65, 65));
        // Paints 10-pixel bands above and below and 120-pixel bands at the sides in the card-gap
        // color, narrowing the picker's content area by 240 pixels in width.
        map.put("TextPicker.border", BorderFactory.createMatteBorder(10, 120, 10, 120, BETWEEN_CARD_COLOR));
        map.put("ExpressionPicker.outerBorder", BorderFactory.createEmptyBorder());

        map.put("TextPicker.background", BETWEEN_CARD_COLOR);
        map.put("TextPicker.maxWidth", 1020);
        map.put("TextPicker.padding", 5);
        map.put("TextPicker.shiftedKeyColor", new Color(153, 153, 153));
        map.put("TextPicker.shiftKeyLockedColor", UNIVERSAL_ROBOTS_BLUE);

        map.put("ExpressionPicker.border", BorderFactory.createMatteBorder(10, 30, 10, 30, BETWEEN_CARD_COLOR));
        map.put("ExpressionPicker.strut", 50);

        // Binds the JavaHelp content viewer's UI id to its basic delegate so help viewers get a UI
        // under this look and feel.
        map.put("BasicContentViewerUI", BasicContentViewerUI.class.getName());

        map.put("footer.background.color", FOOTER_BACKGROUND);

        map.put("AccordionView.headerIcon", ImageResource.approve());
        map.put("AccordionView.headerSelectedIcon", ImageResource.cancel());
        map.put("AccordionView.headerForeground", G5_WHITE);
        map.put("AccordionView.headerBackground", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("AccordionView.headerBorder", BorderFactory.createEmptyBorder());
        map.put("AccordionView.subSectionBackground", new Color(179, 179, 179));
        // A white 25-pixel strip on the left only, which indents accordion sub-sections from their
        // header.
        map.put("AccordionView.subSectionBorder", new MatteBorder(new Insets(0, 25, 0, 0), Color.WHITE));
        map.put("AccordionView.dimensions", new Dimension(200, -1));

        map.put("ScrollPaneBorder", BorderFactory.createLineBorder(G5_BLACK));

        map.put("SmallFontSize", 14);

        // Copies Button.foreground, already set to black above, so the drop-down header text
        // follows the button text color as long as this line stays after it.
        map.put("DropDownHeaderForeground", map.get("Button.foreground"));
        map.put("DropDownHeaderBackground", DISABLED_BACKGROUND);
        // One point smaller than the factory's bold font; a 16-point bold font, for example, gives
        // 15.
        map.put("DropDownHeaderFontSize", fontFactory.getRelativeFont(URFontFactory.Style.BOLD).getSize() - 1);

        map.put("ErrorColor", ERROR_FILL_COLOR);
        map.put("WarningColor", WARNING_FILL_COLOR);

        map.put("URDialog.border", new LineBorder(G5_BLACK, 1));
        map.put("URDialog.titleBorder", new EmptyBorder(0, 0, 0, 0));

        map.put("MenuBar.background", HEADER_BACKGROUND);
        map.put("MenuBar.border", new EmptyBorder(0,0,0,0));

        map.put("Menu.background", HEADER_BACKGROUND);
        map.put("Menu.foreground", G5_WHITE);
        map.put("Menu.selectionBackground", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("Menu.selectionForeground", G5_WHITE);
        map.put("Menu.borderPainted", false);

        map.put("PopupMenu.background", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("PopupMenu.border", BorderFactory.createLineBorder(UNIVERSAL_ROBOTS_DARK_BLUE, 2));
        map.put("PopupMenu.selectionBackground", UNIVERSAL_ROBOTS_BLUE);

        map.put("MenuItem.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        // Selected menu items draw dark header-gray text on the lighter blue background; the check
        // box and radio button menu items below use the same scheme.
        map.put("MenuItem.selectionForeground", HEADER_BACKGROUND);
        map.put("MenuItem.background", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("MenuItem.foreground", G5_WHITE);

        map.put("CheckBoxMenuItem.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        map.put("CheckBoxMenuItem.selectionForeground", HEADER_BACKGROUND);
        map.put("CheckBoxMenuItem.background", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("CheckBoxMenuItem.foreground", G5_WHITE);

        map.put("RadioButtonMenuItem.selectionBackground", UNIVERSAL_ROBOTS_BLUE);
        map.put("RadioButtonMenuItem.selectionForeground", HEADER_BACKGROUND);
        map.put("RadioButtonMenuItem.background", UNIVERSAL_ROBOTS_DARK_BLUE);
        map.put("RadioButtonMenuItem.foreground", G5_WHITE);

        // Starts from the bold main-heading font and shrinks it by 4 points, so a 32-point heading
        // gives a 28-point title; deriveFont keeps the family and style.
        Font relativeFont = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MAIN_HEADING_SIZE);
        Font programContribtionTitleFont = relativeFont.deriveFont(relativeFont.getSize2D() - 4);
        map.put("ProgramNodeContributionTitle.font", programContribtionTitleFont);
        map.put("ProgramNodeContributionTitle.background", G5_WHITE);
        map.put("ProgramNodeContributionTitle.border", BorderFactory.createEmptyBorder(13, 12, 25, 17));
        map.put("ProgramNodeContributionPanel.dimensions", new Dimension(705, 540));
        map.put("ProgramNodeContributionPanel.border", BorderFactory.createEmptyBorder(0, 12, 17, 17));

        // Installation titles use the plain default size in bold on the disabled gray, unlike
        // program node titles, which are white.
        map.put("InstallationContributionTitle.font", fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.DEFAULT));
        map.put("InstallationContributionTitle.background", DISABLED_BACKGROUND);
        map.put("InstallationContributionTitle.border", BorderFactory.createEmptyBorder(6,5,7,5));
        map.put("InstallationContributionPanel.dimensions", new Dimension(1078, 626));
        map.put("InstallationContributionPanel.border", BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Footer and header keys repeat the dark gray and white used for the menu bar, keeping the
        // top and bottom bars the same color.
        map.put("Footer.background", FOOTER_BACKGROUND);
        map.put("Footer.foreground", G5_WHITE);
        map.put("Header.background", HEADER_BACKGROUND);
        map.put("Header.foreground", G5_WHITE);
    }

    /**
     * Static because it needs no fonts; only the robot canvas color is set here, after all other
     * passes.
     */
    private static void initializeDefaultRobotAppearance(UIDefaults uiDefaults) {
        uiDefaults.put("Robot.Canvas", DEFAULT_BACKGROUND);
    }
}
