/*
 * Stand-in for Iconify's Entypo font module (not served at 2.2.2): a few icons, each a symbol of the
 * font file the module names (a copy of a font this machine has).
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum EntypoIcons implements Icon {
    entypo_star('\u2605'),
    entypo_heart('\u2665'),
    entypo_phone('\u260e'),
    entypo_mail('\u2709'),
    entypo_check('\u2713'),
    entypo_flash('\u26a1');

    private final char character;

    EntypoIcons(char character) {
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
