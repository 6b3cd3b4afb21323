/*
 * Stand-in for Iconify's Simple Line Icons font module (not served at 2.2.2): a few icons, each a symbol of the
 * font file the module names (a copy of a font this machine has).
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum SimpleLineIconsIcons implements Icon {
    sli_star('\u2605'),
    sli_heart('\u2665'),
    sli_phone('\u260e'),
    sli_mail('\u2709'),
    sli_check('\u2713'),
    sli_flash('\u26a1');

    private final char character;

    SimpleLineIconsIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
