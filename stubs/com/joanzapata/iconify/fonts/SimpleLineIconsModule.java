/*
 * Stand-in for Iconify's Simple Line Icons font module (not served at 2.2.2): the icons of SimpleLineIconsIcons drawn from
 * assets/iconify/symbols.ttf, a copy of a font this machine has.
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class SimpleLineIconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/symbols.ttf";
    }

    @Override
    public Icon[] characters() {
        return SimpleLineIconsIcons.values();
    }
}
