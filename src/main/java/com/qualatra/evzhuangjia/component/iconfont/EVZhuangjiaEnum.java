/*
 * Lists the icon glyphs of a custom icon font for the Iconify library, pairing each constant with
 * one private-use character. The font descriptor hands all these values to Iconify, which looks
 * icons up by key() and draws character() from the font.
 */
package com.qualatra.evzhuangjia.component.iconfont;

import com.joanzapata.iconify.Icon;

public enum EVZhuangjiaEnum implements Icon {

    ev_not_able_state('\ue6b1'),
    ev_search_hist('\ue6af'),
    ev_able_state('\ue6b0'),
    ev_go_detail('\ue6ae'),
    ev_app_nav('\ue6ad'),
    ev_app_checkin('\ue63d'),
    ev_detail_socket_type('\ue6ac'),
    ev_detail_marker('\ue6ab'),

    ev_detail_socket_default('\ue6a5'),
    ev_detail_socket_japan_chardemo('\ue6a3'),
    ev_detail_socket_tesla('\ue6a4'),
    ev_detail_socket_europeanac7('\ue6a1'),
    ev_detail_socket_americandccombo('\ue6a0'),
    ev_detail_socket_europeandccombo('\ue6a2'),

    ev_detail_socket_homeac3('\ue69c'),
    ev_detail_socket_americanac5('\ue69f'),
    ev_detail_socket_standac9('\ue69e'),
    ev_detail_socket_standac7('\ue69d'),

    ev_detail_phone('\ue63a'),

    ev_charge_pole('\ue6a7'),
    ev_ex_station('\ue6a8'),
    ev_charge_station('\ue6a6'),
    ev_remove('\ue63c'),
    ev_add('\ue648'),
    ev_search('\ue646'),
    ev_clock('\ue657'),
    ev_redenvelope('\ue672'),
    ev_save('\ue696'),
    ev_edit('\ue695'),
    ev_takephoto('\ue673'),
    ev_money('\ue663'),
    ev_mobile('\ue669'),
    ev_user('\ue67a'),
    ev_car('\ue66e'),
    ev_setting('\ue664'),
    ev_share('\ue65f'),
    ev_bad_star('\ue678'),
    ev_good_star('\ue677'),
    ev_charge_map('\ue675'),
    ev_next_page('\ue64b'),
    ev_ac('\ue6aa'),
    ev_dc('\ue6a9'),
    ev_location('\ue6ab');
    /**
     * Character drawn for this icon, set once by the constructor.
     */
    char character;

    EVZhuangjiaEnum(char ch) {
        character = ch;
    }

    @Override
    public String key() {
        // Derives the lookup key from the constant name, so ev_go_detail becomes ev-go-detail;
        // renaming a constant changes the key that layouts and strings must use.
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
