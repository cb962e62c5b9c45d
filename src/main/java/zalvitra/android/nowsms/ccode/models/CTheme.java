/*
 * Immutable value object that holds a theme's name and its five colour strings; fields are set
 * only in the constructor. ThemeManager keys its map by the name.
 */
package zalvitra.android.nowsms.ccode.models;

public class CTheme {
    private String name;
    private String cardColor;
    private String unreadCardColor;
    private String backgroundColor;
    private String dividerColor;

    private String textColor;

    /**
     * Arguments follow the same order as ThemeManager.setTheme: name, card, unread card,
     * background, divider, text. A theme can therefore be applied by passing its getters in that
     * order.
     */
    public CTheme(String name, String cardColor, String unreadCardColor,
                  String backgroundColor, String dividerColor, String textColor) {
        this.name = name;
        this.cardColor = cardColor;
        this.unreadCardColor = unreadCardColor;
        this.backgroundColor = backgroundColor;
        this.dividerColor = dividerColor;
        this.textColor = textColor;
    }

    public String getName() {
        return name;
    }

    public String getCardColor() {
        return cardColor;
    }

    public String getUnreadCardColor() {
        return unreadCardColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getDividerColor() {
        return dividerColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
