/*
 * A Metal-based look and feel that layers application fonts, colors, borders, sizes and UI
 * delegate class names over the Metal defaults. getDefaults builds the Metal table and then runs
 * the font, widget and feel steps in that order. It then adds class loader and size entries. A
 * later put replaces an earlier one with the same key. All fonts come from the URFontFactory
 * passed to the constructor.
 */
package com.ur.swing.g3;

import com.ur.swing.URFontFactory;

import java.awt.Color;
import java.awt.Dimension;

import javax.help.plaf.basic.BasicContentViewerUI;
import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class UniversalRobotsLookAndFeel
    extends MetalLookAndFeel
{
    public static final String FOOTER_BACKGROUND_COLOR = "footer.background.color";

    /**
     * Each prefix receives the default font as "<prefix>.font". TabbedPane also appears in
     * BOLD_COMPONENTS, and the bold loop runs second, so tabbed panes end up bold.
     */
    private static final String[] COMPONENT_KEYS = { "ArrowButton", "CheckBox", "CheckBoxMenuItem",
            "ColorChooser", "ComboBox", "DesktopPane", "DesktopIcon", "EditorPane",
            "FileChooser", "FormattedTextField", "InternalFrame", "InternalFrameTitlePane",
            "Label", "List", "OptionPane", "Panel", "PasswordField", "PopupMenu",
            "PopupMenuSeparator", "ProgressBar", "RadioButton", "RadioButtonMenuItem", "RootPane",
            "ScrollBar", "ScrollBarTrack", "ScrollBarThumb", "ScrollPane", "Separator",
            "Slider", "SliderTrack", "SliderThumb", "Spinner", "SplitPane", "TabbedPane",
            "Table", "TableHeader", "TextArea", "TextField", "TextPane", "ToolBar",
            "ToolTip", "Tree", "Viewport" };

    private static final String[] BOLD_COMPONENTS = { "TitledBorder", "Button", "ToggleButton", "Menu", "MenuBar",
            "TabbedPane", "Header" };

    public static final String HEADER_BACKGROUND = "header.background";
    public static final String CHECKSUM_FOREGROUND = "checksum.foreground";
    public static final String ERROR_COLOR_UI_KEY = "ErrorColor";
    public static final String WARNING_COLOR_UI_KEY = "WarningColor";
    private static final Color ERROR_COLOR = new Color( 255, 153, 153 );
    private static final Color WARNING_COLOR = new Color( 255, 255, 112 );
    private static final Color UNDEFINED_WARNING_COLOR = new Color( 230, 206, 76 );

    public static final Color UNIVERSAL_ROBOTS_DARK_BLUE = new Color( 86, 160, 211 );
    public static final Color UNIVERSAL_ROBOTS_BLUE = new Color( 194, 225, 246 );
    public static final String SLIDER_TRACK_FILL_COLOR = "Slider.trackColor";
    /**
     * A 1-pixel dark gray line outside a 2-pixel light gray line makes a 3-pixel border on each
     * side; the one static instance is shared by every component that looks up this key.
     */
    private static final Border NUMBER_PICKER_TEXT_FIELD_SELECTED_BORDER = new CompoundBorder( new LineBorder(
        Color.DARK_GRAY, 1 ), new LineBorder( Color.LIGHT_GRAY, 2 ) );

    private final URFontFactory fontFactory;

    /**
     * The factory is read on every getDefaults call, so it must be usable by then.
     */
    public UniversalRobotsLookAndFeel( URFontFactory fontFactory )
    {
        this.fontFactory = fontFactory;
    }

    @Override
    public UIDefaults getDefaults()
    {
        // The Metal table is built first, so every put below overrides a Metal entry rather than
        // being overwritten by one.
        UIDefaults uiDefaults = super.getDefaults();
        initializeDefaultFonts( uiDefaults );
        initializeDefaultWidgets( uiDefaults );
        initializeDefaultFeel( uiDefaults );
        // UIDefaults loads delegate classes named by strings, such as RadioButtonUI below, through
        // the "ClassLoader" entry, so they are found through this class's loader.
        uiDefaults.put( "ClassLoader", UniversalRobotsLookAndFeel.class.getClassLoader() );
        uiDefaults.put( "Unit.size", 41 );
        uiDefaults.put( "DigitalNamedIO.dimensions", new Dimension( 120, 21 ) );
        uiDefaults.put( "AboutPane.dimensions", new Dimension( 520, 350 ) );
        uiDefaults.put( "tool.icon.width", 24 );
        uiDefaults.put( "RadioButtonIconSpacing", 12 );
        uiDefaults.put( "Form.indentSize", 10 );
        return uiDefaults;
    }

    /**
     * Wraps the factory's fonts as FontUIResource so components still treat them as look-and-feel
     * defaults. The specific keys are put after both loops so they win.
     */
    private void initializeDefaultFonts( UIDefaults uiDefaults )
    {
        FontUIResource defaultFont = fontFactory.getDefaultFontResource();
        FontUIResource largeFont = new FontUIResource( fontFactory.getRelativeFont( URFontFactory.Size.LARGE ) );
        FontUIResource smallBoldFont = new FontUIResource( fontFactory.getRelativeFont( URFontFactory.Style.BOLD,
            URFontFactory.Size.SMALL ) );
        FontUIResource defaultBoldFont = new FontUIResource(
            fontFactory.getRelativeFont( URFontFactory.Style.BOLD ) );
        FontUIResource mediumBoldFont = new FontUIResource( fontFactory.getRelativeFont( URFontFactory.Style.BOLD,
            URFontFactory.Size.MEDIUM ) );
        FontUIResource largeBoldFont = new FontUIResource( fontFactory.getRelativeFont( URFontFactory.Style.BOLD,
            URFontFactory.Size.LARGE ) );
        for( String each : COMPONENT_KEYS )
            uiDefaults.put( each + ".font", defaultFont );
        for( String each : BOLD_COMPONENTS )
            uiDefaults.put( each + ".font", defaultBoldFont );
        // These replace the default font that the COMPONENT_KEYS loop gave these keys; for
        // example, TextField ends with the large font.
        uiDefaults.put( "PasswordField.font", largeFont );
        uiDefaults.put( "TextField.font", largeFont );
        uiDefaults.put( "TreeHeader.font", mediumBoldFont );
        uiDefaults.put( "NumberPicker.font", largeBoldFont );
        uiDefaults.put( "TextPicker.font", largeBoldFont );
        uiDefaults.put( "TextPicker.otherFont", smallBoldFont );
        uiDefaults.put( "SearchButton.border", new MetalBorders.ButtonBorder() );
    }

    private void initializeDefaultWidgets( UIDefaults uiDefaults )
    {
        // Delegates are stored as class names. When a radio button or dual slider is built, Swing
        // loads that class and calls its static createUI. That call is how URRadioButtonUI
        // installs its icons.
        uiDefaults.put( "RadioButtonUI", URRadioButtonUI.class.getName() );
        uiDefaults.put( "DualValueSliderUI", DualValueSlider.DualSliderUI.class.getName() );
    }

    private void initializeDefaultFeel( UIDefaults uiDefaults )
    {
        // The literal equals CHECKSUM_FOREGROUND, so lookups through that constant find black.
        uiDefaults.put( "checksum.foreground", Color.BLACK );
        uiDefaults.put( "textHighlight", UNIVERSAL_ROBOTS_BLUE );
        uiDefaults.put( "CheckBox.border", BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
        uiDefaults.put( "List.selectionBackground", UNIVERSAL_ROBOTS_BLUE );
        uiDefaults.put( "ComboBox.selectionBackground", UNIVERSAL_ROBOTS_BLUE );
        uiDefaults.put( "ComboBox.cellHeight", 24 );
        uiDefaults.put( "TextField.background", Color.WHITE );
        // Each text field kind gets its own border instance, drawn gray when enabled and light
        // gray when disabled.
        uiDefaults.put( "TextField.border", new UREnablementLineBorder( Color.GRAY, Color.LIGHT_GRAY ) );
        uiDefaults.put( "PasswordField.border", new UREnablementLineBorder( Color.GRAY, Color.LIGHT_GRAY ) );
        uiDefaults.put( "FormattedTextField.border", new UREnablementLineBorder( Color.GRAY, Color.LIGHT_GRAY ) );
        uiDefaults.put( "NumberPicker.dimensions", new Dimension( 64, 50 ) );
        uiDefaults.put( "TextPicker.dimensions", new Dimension( 53, 53 ) );
        uiDefaults.put( "TextPicker.border", BorderFactory.createLineBorder( Color.BLACK ) );
        uiDefaults.put( "TextPicker.shiftedKeyColor", UNIVERSAL_ROBOTS_DARK_BLUE );
        uiDefaults.put( "TextPicker.shiftKeyLockedColor", new Color( 184, 207, 229 ) );
        uiDefaults.put( "ExpressionPicker.border", BorderFactory.createEmptyBorder( 5, 1, 5, 1 ) );
        uiDefaults.put( "ExpressionPicker.outerBorder", BorderFactory.createLineBorder( Color.BLACK ) );
        uiDefaults.put( "NumberPicker.textFieldSelectedBorder", NUMBER_PICKER_TEXT_FIELD_SELECTED_BORDER );
        // Alpha 128 makes both colors half transparent, so what lies beneath them stays visible.
        uiDefaults.put( "DualValueSlider.indicatorColor", new Color( 51, 153, 255, 128 ) );
        uiDefaults.put( "DualValueSlider.upperLimitColor", new Color( 128, 128, 128, 128 ) );
        uiDefaults.put( "BasicContentViewerUI", BasicContentViewerUI.class.getName() );
        // Copies the Metal scroll pane border under a second key; it reads the table built by
        // super.getDefaults, so it depends on that call running first.
        uiDefaults.put( "ScrollPaneBorder", uiDefaults.getBorder( "ScrollPane.border" ) );
        uiDefaults.put( "SmallFontSize", 10 );
        uiDefaults.put( "DropDownHeaderForeground", Color.WHITE );
        // Takes the separator color from the current Metal theme at the time getDefaults runs.
        uiDefaults.put( "DropDownHeaderBackground", getSeparatorForeground() );
        // Only the int point size of the bold default font is stored, not the font itself.
        uiDefaults.put( "DropDownHeaderFontSize", fontFactory.getRelativeFont( URFontFactory.Style.BOLD ).getSize() );
        uiDefaults.put( ERROR_COLOR_UI_KEY, ERROR_COLOR );
        uiDefaults.put( WARNING_COLOR_UI_KEY, WARNING_COLOR );
        uiDefaults.put( "undefined.warning", UNDEFINED_WARNING_COLOR );
        // A black 1-pixel line drawn around a raised bevel.
        LineBorder outerBorder = new LineBorder( new Color( 0.0f, 0.0f, 0.0f ), 1 );
        BevelBorder innerBorder = new BevelBorder( BevelBorder.RAISED );
        uiDefaults.put( "URDialog.border", new CompoundBorder( outerBorder, innerBorder ) );
        uiDefaults.put( "URDialog.titleBorder", new EtchedBorder( EtchedBorder.LOWERED ) );
        uiDefaults.put( "ProgramNodeContributionPanel.dimensions", new Dimension( 606, 407 ) );
        // Insets are top, left, bottom, right, so these panels get no top inset, 11 pixels on the
        // left and 16 on the bottom and right.
        uiDefaults.put( "ProgramNodeContributionPanel.border", BorderFactory.createEmptyBorder( 0, 11, 16, 16 ) );
        uiDefaults.put( "ProgramNodeContributionTitle.border", BorderFactory.createEmptyBorder( 11, 11, 21, 16 ) );
        uiDefaults.put( "ProgramNodeContributionTitle.font",
            fontFactory.getRelativeFont( URFontFactory.Style.BOLD, URFontFactory.Size.MAIN_HEADING_SIZE ) );
        // Copies whatever the table holds under TabbedPane.unselectedBackground at this point;
        // getColor yields null if that entry is not a Color.
        uiDefaults.put( "ProgramNodeContributionTitle.background",
            uiDefaults.getColor( "TabbedPane.unselectedBackground" ) );
        uiDefaults.put( "InstallationContributionPanel.dimensions", new Dimension( 615, 435 ) );
        uiDefaults.put( "InstallationContributionPanel.border", BorderFactory.createEmptyBorder( 0, 16, 16, 16 ) );
        uiDefaults.put( "InstallationContributionTitle.border", BorderFactory.createEmptyBorder( 21, 16, 21, 16 ) );
        uiDefaults.put( "InstallationContributionTitle.font",
            fontFactory.getRelativeFont( URFontFactory.Style.BOLD, URFontFactory.Size.MAIN_HEADING_SIZE ) );
        uiDefaults.put( "InstallationContributionTitle.background",
            uiDefaults.getColor( "TabbedPane.unselectedBackground" ) );
        // Fully transparent focus colors hide the focus indicator
        uiDefaults.put( "RadioButton.focus", new ColorUIResource( new Color( 0, 0, 0, 0 ) ) );
        uiDefaults.put( "CheckBox.focus", new ColorUIResource( new Color( 0, 0, 0, 0 ) ) );
        uiDefaults.put( "TabbedPane.focus", new ColorUIResource( new Color( 0, 0, 0, 0 ) ) );
        uiDefaults.put( "Button.focus", new ColorUIResource( new Color( 0, 0, 0, 0 ) ) );
    }
}
