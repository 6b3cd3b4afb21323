/*
 * Describes the custom icon font to Iconify: glyphs come from icon/iconfont.ttf, characters from
 * every EVZhuangjiaEnum constant.
 */
package com.qualatra.evzhuangjia.component.iconfont;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class EVZhuangjiaFontModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "icon/iconfont.ttf";
    }

    @Override
    public Icon[] characters() {
        return EVZhuangjiaEnum.values();
    }

}
