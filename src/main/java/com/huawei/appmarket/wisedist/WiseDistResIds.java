/*
 * Holds int resource identifiers as public static final constants for other code to read by name.
 * The first set are fixed numeric literals. The second set takes its values from the R.id fields
 * of this same package, under camelCase or otherwise renamed names. The class has no methods and
 * no state beyond these constants, and being final it cannot be subclassed.
 */
package com.huawei.appmarket.wisedist;

// Raw resource identifiers of the wise distribution module, named by their value.
public final class WiseDistResIds {
    /**
     * The suffix of a RES_ name, read as hexadecimal, gives its value. Here 0x7F0B00EB is
     * 0x7F0B0000 (2131427328) plus 0xEB (235), which is 2131427563. Every RES_ name shares the
     * 7F0B high half, so these constants differ only in their low 16 bits. Their values run from
     * 2131427329 (RES_7F0B0001) to 2131431008 (RES_7F0B0E60). Keep the suffix and the literal in
     * step when editing, or the name will show a different identifier than the one callers get.
     */
    public static final int RES_7F0B00EB = 2131427563;
    public static final int RES_7F0B0210 = 2131427856;
    public static final int RES_7F0B048C = 2131428492;
    public static final int RES_7F0B06FA = 2131429114;
    public static final int RES_7F0B099C = 2131429788;
    public static final int RES_7F0B0C2E = 2131430446;
    public static final int RES_7F0B0DC9 = 2131430857;
    /**
     * Reading every seventh line down from RES_7F0B00EB, the suffixes rise: 00EB, 013D, 013E, 0140
     * and so on. The list is a set of such ascending columns laid side by side, which is why
     * neighbouring lines jump between distant values. Look a constant up by its name, not by its
     * position.
     */
    public static final int RES_7F0B013D = 2131427645;
    public static final int RES_7F0B0211 = 2131427857;
    public static final int RES_7F0B0496 = 2131428502;
    public static final int RES_7F0B06FB = 2131429115;
    public static final int RES_7F0B09CE = 2131429838;
    public static final int RES_7F0B0C2F = 2131430447;
    public static final int RES_7F0B0DCF = 2131430863;
    public static final int RES_7F0B013E = 2131427646;
    public static final int RES_7F0B0213 = 2131427859;
    public static final int RES_7F0B04C5 = 2131428549;
    public static final int RES_7F0B06FC = 2131429116;
    public static final int RES_7F0B0A28 = 2131429928;
    public static final int RES_7F0B0C30 = 2131430448;
    public static final int RES_7F0B0DD8 = 2131430872;
    public static final int RES_7F0B0140 = 2131427648;
    public static final int RES_7F0B0214 = 2131427860;
    public static final int RES_7F0B04C6 = 2131428550;
    public static final int RES_7F0B06FD = 2131429117;
    public static final int RES_7F0B0A29 = 2131429929;
    public static final int RES_7F0B0C31 = 2131430449;
    public static final int RES_7F0B0DE4 = 2131430884;
    public static final int RES_7F0B0144 = 2131427652;
    public static final int RES_7F0B021A = 2131427866;
    public static final int RES_7F0B04C8 = 2131428552;
    public static final int RES_7F0B06FE = 2131429118;
    public static final int RES_7F0B0A51 = 2131429969;
    public static final int RES_7F0B0C32 = 2131430450;
    public static final int RES_7F0B0DEB = 2131430891;
    public static final int RES_7F0B0145 = 2131427653;
    public static final int RES_7F0B0234 = 2131427892;
    public static final int RES_7F0B04C9 = 2131428553;
    public static final int RES_7F0B0708 = 2131429128;
    public static final int RES_7F0B0A6C = 2131429996;
    public static final int RES_7F0B0C33 = 2131430451;
    public static final int RES_7F0B0DEC = 2131430892;
    public static final int RES_7F0B0146 = 2131427654;
    public static final int RES_7F0B0239 = 2131427897;
    public static final int RES_7F0B04DA = 2131428570;
    public static final int RES_7F0B070A = 2131429130;
    public static final int RES_7F0B0A6D = 2131429997;
    public static final int RES_7F0B0C34 = 2131430452;
    public static final int RES_7F0B0DEF = 2131430895;
    public static final int RES_7F0B0147 = 2131427655;
    /**
     * Worked check of the suffix rule in the middle of the list: 0x246 is 582, and 2131427328 +
     * 582 = 2131427910.
     */
    public static final int RES_7F0B0246 = 2131427910;
    public static final int RES_7F0B04E3 = 2131428579;
    public static final int RES_7F0B070B = 2131429131;
    public static final int RES_7F0B0A6E = 2131429998;
    public static final int RES_7F0B0C44 = 2131430468;
    public static final int RES_7F0B0E35 = 2131430965;
    public static final int RES_7F0B0148 = 2131427656;
    public static final int RES_7F0B0254 = 2131427924;
    public static final int RES_7F0B04E9 = 2131428585;
    public static final int RES_7F0B070E = 2131429134;
    public static final int RES_7F0B0A6F = 2131429999;
    public static final int RES_7F0B0C46 = 2131430470;
    public static final int RES_7F0B0E36 = 2131430966;
    public static final int RES_7F0B0149 = 2131427657;
    public static final int RES_7F0B0256 = 2131427926;
    public static final int RES_7F0B04EA = 2131428586;
    public static final int RES_7F0B0711 = 2131429137;
    public static final int RES_7F0B0A72 = 2131430002;
    public static final int RES_7F0B0C51 = 2131430481;
    public static final int RES_7F0B0E3B = 2131430971;
    public static final int RES_7F0B014A = 2131427658;
    public static final int RES_7F0B025D = 2131427933;
    public static final int RES_7F0B04EB = 2131428587;
    public static final int RES_7F0B0732 = 2131429170;
    public static final int RES_7F0B0A98 = 2131430040;
    public static final int RES_7F0B0C56 = 2131430486;
    public static final int RES_7F0B0E3C = 2131430972;
    public static final int RES_7F0B014B = 2131427659;
    public static final int RES_7F0B02BD = 2131428029;
    public static final int RES_7F0B04EC = 2131428588;
    public static final int RES_7F0B0738 = 2131429176;
    public static final int RES_7F0B0A9A = 2131430042;
    public static final int RES_7F0B0C57 = 2131430487;
    public static final int RES_7F0B0E3D = 2131430973;
    public static final int RES_7F0B014C = 2131427660;
    public static final int RES_7F0B02BE = 2131428030;
    public static final int RES_7F0B04ED = 2131428589;
    public static final int RES_7F0B0739 = 2131429177;
    public static final int RES_7F0B0AD3 = 2131430099;
    public static final int RES_7F0B0C6D = 2131430509;
    public static final int RES_7F0B0E3E = 2131430974;
    public static final int RES_7F0B014D = 2131427661;
    public static final int RES_7F0B02BF = 2131428031;
    public static final int RES_7F0B04EE = 2131428590;
    public static final int RES_7F0B0748 = 2131429192;
    public static final int RES_7F0B0AD8 = 2131430104;
    public static final int RES_7F0B0C7D = 2131430525;
    public static final int RES_7F0B0E3F = 2131430975;
    public static final int RES_7F0B014E = 2131427662;
    public static final int RES_7F0B02C0 = 2131428032;
    public static final int RES_7F0B0517 = 2131428631;
    public static final int RES_7F0B075B = 2131429211;
    public static final int RES_7F0B0AE4 = 2131430116;
    public static final int RES_7F0B0C88 = 2131430536;
    public static final int RES_7F0B0E41 = 2131430977;
    public static final int RES_7F0B014F = 2131427663;
    public static final int RES_7F0B02C7 = 2131428039;
    public static final int RES_7F0B0518 = 2131428632;
    public static final int RES_7F0B0770 = 2131429232;
    public static final int RES_7F0B0AE5 = 2131430117;
    public static final int RES_7F0B0C89 = 2131430537;
    public static final int RES_7F0B0E42 = 2131430978;
    public static final int RES_7F0B0150 = 2131427664;
    public static final int RES_7F0B02CA = 2131428042;
    public static final int RES_7F0B0519 = 2131428633;
    public static final int RES_7F0B0776 = 2131429238;
    public static final int RES_7F0B0AF8 = 2131430136;
    public static final int RES_7F0B0C8A = 2131430538;
    public static final int RES_7F0B0E45 = 2131430981;
    public static final int RES_7F0B0151 = 2131427665;
    public static final int RES_7F0B02CD = 2131428045;
    public static final int RES_7F0B051E = 2131428638;
    public static final int RES_7F0B078F = 2131429263;
    public static final int RES_7F0B0AF9 = 2131430137;
    public static final int RES_7F0B0C8B = 2131430539;
    public static final int RES_7F0B0E46 = 2131430982;
    public static final int RES_7F0B0152 = 2131427666;
    public static final int RES_7F0B02F4 = 2131428084;
    public static final int RES_7F0B052A = 2131428650;
    public static final int RES_7F0B0791 = 2131429265;
    public static final int RES_7F0B0B2A = 2131430186;
    public static final int RES_7F0B0C91 = 2131430545;
    public static final int RES_7F0B0E47 = 2131430983;
    public static final int RES_7F0B0153 = 2131427667;
    public static final int RES_7F0B0301 = 2131428097;
    public static final int RES_7F0B052B = 2131428651;
    public static final int RES_7F0B0798 = 2131429272;
    public static final int RES_7F0B0B2D = 2131430189;
    public static final int RES_7F0B0C92 = 2131430546;
    public static final int RES_7F0B0E49 = 2131430985;
    public static final int RES_7F0B0155 = 2131427669;
    public static final int RES_7F0B0303 = 2131428099;
    public static final int RES_7F0B055D = 2131428701;
    public static final int RES_7F0B07B3 = 2131429299;
    public static final int RES_7F0B0B36 = 2131430198;
    public static final int RES_7F0B0CAD = 2131430573;
    public static final int RES_7F0B0E4A = 2131430986;
    public static final int RES_7F0B0157 = 2131427671;
    public static final int RES_7F0B0310 = 2131428112;
    public static final int RES_7F0B055E = 2131428702;
    public static final int RES_7F0B07DB = 2131429339;
    public static final int RES_7F0B0B37 = 2131430199;
    public static final int RES_7F0B0CAE = 2131430574;
    public static final int RES_7F0B0E4B = 2131430987;
    public static final int RES_7F0B016D = 2131427693;
    public static final int RES_7F0B0311 = 2131428113;
    public static final int RES_7F0B0563 = 2131428707;
    public static final int RES_7F0B07DC = 2131429340;
    public static final int RES_7F0B0B38 = 2131430200;
    public static final int RES_7F0B0CB7 = 2131430583;
    public static final int RES_7F0B0E4C = 2131430988;
    public static final int RES_7F0B0171 = 2131427697;
    public static final int RES_7F0B0315 = 2131428117;
    public static final int RES_7F0B0565 = 2131428709;
    public static final int RES_7F0B07DD = 2131429341;
    public static final int RES_7F0B0B3A = 2131430202;
    public static final int RES_7F0B0CBC = 2131430588;
    public static final int RES_7F0B0E4D = 2131430989;
    public static final int RES_7F0B0173 = 2131427699;
    public static final int RES_7F0B0316 = 2131428118;
    public static final int RES_7F0B0566 = 2131428710;
    public static final int RES_7F0B07DE = 2131429342;
    public static final int RES_7F0B0B3B = 2131430203;
    public static final int RES_7F0B0CC0 = 2131430592;
    public static final int RES_7F0B0E4E = 2131430990;
    public static final int RES_7F0B019A = 2131427738;
    public static final int RES_7F0B0318 = 2131428120;
    public static final int RES_7F0B0567 = 2131428711;
    public static final int RES_7F0B0818 = 2131429400;
    public static final int RES_7F0B0B3C = 2131430204;
    public static final int RES_7F0B0CC1 = 2131430593;
    public static final int RES_7F0B0E4F = 2131430991;
    /**
     * From here the rows grow to eight entries instead of seven. The extra entry comes from the
     * lowest range, beginning with the smallest value in the class: 0x0001 gives 2131427328 + 1 =
     * 2131427329. These eight-entry rows last through RES_7F0B0E60.
     */
    public static final int RES_7F0B0001 = 2131427329;
    /**
     * Continues the ascending column that stopped at RES_7F0B019A. 0x19A is 410 and 0x19B is 411,
     * so the two values are the consecutive identifiers 2131427738 and 2131427739.
     */
    public static final int RES_7F0B019B = 2131427739;
    public static final int RES_7F0B0323 = 2131428131;
    public static final int RES_7F0B0568 = 2131428712;
    public static final int RES_7F0B081A = 2131429402;
    public static final int RES_7F0B0B44 = 2131430212;
    public static final int RES_7F0B0CC5 = 2131430597;
    public static final int RES_7F0B0E50 = 2131430992;
    public static final int RES_7F0B000B = 2131427339;
    public static final int RES_7F0B01A6 = 2131427750;
    public static final int RES_7F0B037D = 2131428221;
    public static final int RES_7F0B0569 = 2131428713;
    public static final int RES_7F0B083C = 2131429436;
    public static final int RES_7F0B0B4B = 2131430219;
    public static final int RES_7F0B0CE0 = 2131430624;
    public static final int RES_7F0B0E51 = 2131430993;
    public static final int RES_7F0B000C = 2131427340;
    public static final int RES_7F0B01A7 = 2131427751;
    public static final int RES_7F0B03C2 = 2131428290;
    public static final int RES_7F0B056A = 2131428714;
    public static final int RES_7F0B0845 = 2131429445;
    public static final int RES_7F0B0B52 = 2131430226;
    public static final int RES_7F0B0CE3 = 2131430627;
    public static final int RES_7F0B0E52 = 2131430994;
    public static final int RES_7F0B000D = 2131427341;
    public static final int RES_7F0B01A8 = 2131427752;
    public static final int RES_7F0B03E8 = 2131428328;
    public static final int RES_7F0B056F = 2131428719;
    public static final int RES_7F0B0846 = 2131429446;
    public static final int RES_7F0B0B53 = 2131430227;
    public static final int RES_7F0B0CE5 = 2131430629;
    public static final int RES_7F0B0E53 = 2131430995;
    public static final int RES_7F0B0011 = 2131427345;
    public static final int RES_7F0B01A9 = 2131427753;
    public static final int RES_7F0B03ED = 2131428333;
    public static final int RES_7F0B0570 = 2131428720;
    public static final int RES_7F0B0864 = 2131429476;
    public static final int RES_7F0B0B57 = 2131430231;
    public static final int RES_7F0B0CE7 = 2131430631;
    public static final int RES_7F0B0E54 = 2131430996;
    public static final int RES_7F0B0083 = 2131427459;
    public static final int RES_7F0B01AA = 2131427754;
    public static final int RES_7F0B03EF = 2131428335;
    public static final int RES_7F0B0571 = 2131428721;
    public static final int RES_7F0B0875 = 2131429493;
    public static final int RES_7F0B0B60 = 2131430240;
    public static final int RES_7F0B0CE8 = 2131430632;
    public static final int RES_7F0B0E55 = 2131430997;
    public static final int RES_7F0B0084 = 2131427460;
    public static final int RES_7F0B01AB = 2131427755;
    public static final int RES_7F0B0408 = 2131428360;
    public static final int RES_7F0B0575 = 2131428725;
    public static final int RES_7F0B08AD = 2131429549;
    public static final int RES_7F0B0B61 = 2131430241;
    public static final int RES_7F0B0CE9 = 2131430633;
    public static final int RES_7F0B0E56 = 2131430998;
    public static final int RES_7F0B0085 = 2131427461;
    public static final int RES_7F0B01AC = 2131427756;
    public static final int RES_7F0B0409 = 2131428361;
    public static final int RES_7F0B0576 = 2131428726;
    public static final int RES_7F0B08AE = 2131429550;
    public static final int RES_7F0B0B62 = 2131430242;
    public static final int RES_7F0B0CFE = 2131430654;
    public static final int RES_7F0B0E57 = 2131430999;
    public static final int RES_7F0B0086 = 2131427462;
    public static final int RES_7F0B01AD = 2131427757;
    public static final int RES_7F0B040B = 2131428363;
    public static final int RES_7F0B0579 = 2131428729;
    public static final int RES_7F0B08AF = 2131429551;
    public static final int RES_7F0B0B63 = 2131430243;
    public static final int RES_7F0B0D03 = 2131430659;
    public static final int RES_7F0B0E58 = 2131431000;
    public static final int RES_7F0B0087 = 2131427463;
    public static final int RES_7F0B01B1 = 2131427761;
    public static final int RES_7F0B040D = 2131428365;
    public static final int RES_7F0B0618 = 2131428888;
    public static final int RES_7F0B08B7 = 2131429559;
    public static final int RES_7F0B0B70 = 2131430256;
    public static final int RES_7F0B0D04 = 2131430660;
    public static final int RES_7F0B0E5A = 2131431002;
    public static final int RES_7F0B009F = 2131427487;
    public static final int RES_7F0B01B3 = 2131427763;
    public static final int RES_7F0B040E = 2131428366;
    public static final int RES_7F0B0628 = 2131428904;
    public static final int RES_7F0B08E8 = 2131429608;
    public static final int RES_7F0B0B76 = 2131430262;
    public static final int RES_7F0B0D09 = 2131430665;
    public static final int RES_7F0B0E5B = 2131431003;
    public static final int RES_7F0B00A6 = 2131427494;
    public static final int RES_7F0B01B4 = 2131427764;
    public static final int RES_7F0B040F = 2131428367;
    public static final int RES_7F0B0630 = 2131428912;
    public static final int RES_7F0B08E9 = 2131429609;
    public static final int RES_7F0B0B77 = 2131430263;
    public static final int RES_7F0B0D1C = 2131430684;
    public static final int RES_7F0B0E5C = 2131431004;
    public static final int RES_7F0B00B2 = 2131427506;
    public static final int RES_7F0B01B5 = 2131427765;
    public static final int RES_7F0B0410 = 2131428368;
    public static final int RES_7F0B0631 = 2131428913;
    public static final int RES_7F0B0902 = 2131429634;
    public static final int RES_7F0B0B8B = 2131430283;
    public static final int RES_7F0B0D1F = 2131430687;
    public static final int RES_7F0B0E5D = 2131431005;
    public static final int RES_7F0B00B4 = 2131427508;
    public static final int RES_7F0B01B6 = 2131427766;
    public static final int RES_7F0B0411 = 2131428369;
    public static final int RES_7F0B0632 = 2131428914;
    public static final int RES_7F0B0906 = 2131429638;
    public static final int RES_7F0B0B8C = 2131430284;
    public static final int RES_7F0B0D22 = 2131430690;
    public static final int RES_7F0B0E5E = 2131431006;
    public static final int RES_7F0B00B8 = 2131427512;
    public static final int RES_7F0B01B7 = 2131427767;
    public static final int RES_7F0B0412 = 2131428370;
    public static final int RES_7F0B0634 = 2131428916;
    public static final int RES_7F0B090C = 2131429644;
    public static final int RES_7F0B0BA8 = 2131430312;
    public static final int RES_7F0B0D23 = 2131430691;
    /**
     * Largest value in the class: 0xE60 is 3680, and 2131427328 + 3680 = 2131431008.
     */
    public static final int RES_7F0B0E60 = 2131431008;
    /**
     * Rows drop back to seven entries here, right after the largest value above. The lowest-range
     * column keeps rising from 00C0 to 00E7.
     */
    public static final int RES_7F0B00C0 = 2131427520;
    public static final int RES_7F0B01BD = 2131427773;
    public static final int RES_7F0B0413 = 2131428371;
    public static final int RES_7F0B0648 = 2131428936;
    public static final int RES_7F0B090D = 2131429645;
    public static final int RES_7F0B0BCD = 2131430349;
    public static final int RES_7F0B0D27 = 2131430695;
    public static final int RES_7F0B00C7 = 2131427527;
    public static final int RES_7F0B01BF = 2131427775;
    public static final int RES_7F0B0416 = 2131428374;
    public static final int RES_7F0B0653 = 2131428947;
    public static final int RES_7F0B0912 = 2131429650;
    public static final int RES_7F0B0BD7 = 2131430359;
    public static final int RES_7F0B0D2A = 2131430698;
    public static final int RES_7F0B00D3 = 2131427539;
    public static final int RES_7F0B01C0 = 2131427776;
    public static final int RES_7F0B0417 = 2131428375;
    public static final int RES_7F0B0657 = 2131428951;
    public static final int RES_7F0B0913 = 2131429651;
    public static final int RES_7F0B0BD8 = 2131430360;
    public static final int RES_7F0B0D2F = 2131430703;
    public static final int RES_7F0B00D4 = 2131427540;
    public static final int RES_7F0B01C1 = 2131427777;
    public static final int RES_7F0B0418 = 2131428376;
    public static final int RES_7F0B0658 = 2131428952;
    public static final int RES_7F0B0936 = 2131429686;
    public static final int RES_7F0B0BD9 = 2131430361;
    public static final int RES_7F0B0D30 = 2131430704;
    public static final int RES_7F0B00D5 = 2131427541;
    public static final int RES_7F0B01C2 = 2131427778;
    public static final int RES_7F0B0419 = 2131428377;
    public static final int RES_7F0B068C = 2131429004;
    public static final int RES_7F0B0937 = 2131429687;
    public static final int RES_7F0B0BDA = 2131430362;
    public static final int RES_7F0B0D34 = 2131430708;
    public static final int RES_7F0B00DC = 2131427548;
    public static final int RES_7F0B01C4 = 2131427780;
    public static final int RES_7F0B044D = 2131428429;
    public static final int RES_7F0B06C2 = 2131429058;
    public static final int RES_7F0B0938 = 2131429688;
    public static final int RES_7F0B0BDB = 2131430363;
    public static final int RES_7F0B0D84 = 2131430788;
    public static final int RES_7F0B00DD = 2131427549;
    public static final int RES_7F0B01C7 = 2131427783;
    public static final int RES_7F0B047F = 2131428479;
    public static final int RES_7F0B06CA = 2131429066;
    public static final int RES_7F0B0946 = 2131429702;
    public static final int RES_7F0B0BDC = 2131430364;
    public static final int RES_7F0B0DA2 = 2131430818;
    public static final int RES_7F0B00DF = 2131427551;
    public static final int RES_7F0B01C8 = 2131427784;
    public static final int RES_7F0B0486 = 2131428486;
    public static final int RES_7F0B06DA = 2131429082;
    public static final int RES_7F0B096E = 2131429742;
    public static final int RES_7F0B0BDD = 2131430365;
    public static final int RES_7F0B0DA4 = 2131430820;
    public static final int RES_7F0B00E2 = 2131427554;
    public static final int RES_7F0B01CA = 2131427786;
    public static final int RES_7F0B0487 = 2131428487;
    public static final int RES_7F0B06DD = 2131429085;
    public static final int RES_7F0B097F = 2131429759;
    public static final int RES_7F0B0BDE = 2131430366;
    public static final int RES_7F0B0DBE = 2131430846;
    public static final int RES_7F0B00E3 = 2131427555;
    public static final int RES_7F0B01DD = 2131427805;
    public static final int RES_7F0B048A = 2131428490;
    public static final int RES_7F0B06E2 = 2131429090;
    public static final int RES_7F0B0980 = 2131429760;
    public static final int RES_7F0B0C16 = 2131430422;
    public static final int RES_7F0B0DC4 = 2131430852;
    public static final int RES_7F0B00E7 = 2131427559;
    public static final int RES_7F0B0204 = 2131427844;
    public static final int RES_7F0B048B = 2131428491;
    public static final int RES_7F0B06EE = 2131429102;
    public static final int RES_7F0B099A = 2131429786;
    public static final int RES_7F0B0C1D = 2131430429;
    /**
     * Last fixed literal: 0xDC5 is 3525, giving 2131430853. The values do not depend on field
     * order, because each is a constant that no other field reads. A new literal can therefore be
     * added at any line without changing the others.
     */
    public static final int RES_7F0B0DC5 = 2131430853;

    /**
     * Unlike the literals above, these constants copy their values from R.id of this package
     * rather than fixing a number. They therefore follow whatever identifier the resource build
     * assigns. Each one is a second name for exactly one R.id field.
     */
    public static final int clientFileSizeLayout = R.id.client_file_size_layout;
    public static final int clientName = R.id.client_name;
    public static final int clientNameLayout = R.id.client_name_layout;
    /**
     * Refers to R.id.client_verison_layout, spelled exactly as the field name is. Renaming either
     * side alone breaks the link.
     */
    public static final int clientVerisonLayout = R.id.client_verison_layout;
    public static final int countryTV = R.id.country_tv;
    public static final int fileSize = R.id.file_size;
    /**
     * This group keeps the snake_case of its R.id source, where most other fields here switch to
     * camelCase.
     */
    public static final int hotspot_download_checkbox = R.id.hotspot_download_checkbox;
    public static final int hotspot_download_tips = R.id.hotspot_download_tips;
    /**
     * Mixes both styles: imageView_version reads R.id.image_view_version.
     */
    public static final int imageView_version = R.id.image_view_version;
    public static final int itemContainer = R.id.item_container;
    public static final int mobile_data_download_checkbox = R.id.mobile_data_download_checkbox;
    public static final int mobile_data_download_net = R.id.mobile_data_download_net;
    public static final int mobile_data_download_tips = R.id.mobile_data_download_tips;
    public static final int oldFileSize = R.id.old_file_size;
    public static final int permissionArrow = R.id.permission_arrow;
    public static final int permissionContentLayout = R.id.permission_content_layout;
    public static final int permissionDivider = R.id.permission_divider;
    public static final int permissionHeaderText = R.id.permission_header_text;
    public static final int permissionText = R.id.permission_text;
    public static final int searchIcon = R.id.search_icon;
    /**
     * subTitleLayout and subtitleLayout differ only in letter case, yet they read two separate
     * fields, R.id.sub_title_layout and R.id.subtitle_layout. Pick the one whose resource name
     * matches the layout in use.
     */
    public static final int subTitleLayout = R.id.sub_title_layout;
    public static final int subtitleLayout = R.id.subtitle_layout;
    public static final int versionInfo = R.id.version_info;
    public static final int versionNum = R.id.version_num;
    /**
     * These four keep the numbering of their R.id sources unchanged. For example, wiseDistResId049
     * reads R.id.wise_dist_res_id049, and wiseDistResId359 reads R.id.wise_dist_res_id359.
     */
    public static final int wiseDistResId049 = R.id.wise_dist_res_id049;
    public static final int wiseDistResId163 = R.id.wise_dist_res_id163;
    public static final int wiseDistResId170 = R.id.wise_dist_res_id170;
    public static final int wiseDistResId359 = R.id.wise_dist_res_id359;
}
