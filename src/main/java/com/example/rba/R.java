package com.example.rba;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int white = 2131035057;
    }
    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;
        public static int logo_radio = 2131165342;
    }
    public static final class id {
        private id() {}

        public static int btnAnterior = 2131230825;
        public static int btnPlayPause = 2131230826;
        public static int btnProximo = 2131230827;
        public static int containerPlaylist = 2131230855;
        public static int footer = 2131230928;
        public static int header = 2131230941;
        public static int imgLogo = 2131230957;
        public static int imgLogoFooter = 2131230958;
        public static int linkBossa = 2131230977;
        public static int linkClassicos = 2131230978;
        public static int linkFooterCultura = 2131230979;
        public static int linkHistorias = 2131230980;
        public static int linkPodCast = 2131230981;
        public static int linkSertanejo = 2131230982;
        public static int linkVozBrasil = 2131230983;
        public static int main = 2131230987;
        public static int mainScrollView = 2131230988;
        public static int menuTopicos = 2131231014;
        public static int painelTexto = 2131231093;
        public static int panelPlayer = 2131231094;
        public static int txtBoasVindas = 2131231237;
        public static int txtConteudoCultura = 2131231238;
        public static int txtGeneroSelecionado = 2131231239;
        public static int txtNomeMusica = 2131231240;
        public static int txtRBCFooter = 2131231241;
        public static int txtTitulo = 2131231242;
        public static int txtTitulo2 = 2131231243;
    }
    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }
    public static final class string {
        private string() {}

        public static int app_name = 2131689500;
    }
    public static final class style {
        private style() {}

        public static int Base_Theme_RBA = 2131755127;
        public static int Base_Theme_RadioBrasilArtes = 2131755128;
        public static int Theme_RadioBrasilArtes = 2131755706;
    }
    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }
}
