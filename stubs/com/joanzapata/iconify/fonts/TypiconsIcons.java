/*
 * Stand-in for Iconify's Typicons font module (not served at 2.2.2): a few icons, each a symbol of the
 * font file the module names (a copy of a font this machine has).
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum TypiconsIcons implements Icon {
    typcn_star('\u2605'),
    typcn_heart('\u2665'),
    typcn_phone('\u260e'),
    typcn_mail('\u2709'),
    typcn_check('\u2713'),
    typcn_flash('\u26a1');

    private final char character;

    TypiconsIcons(char character) {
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
