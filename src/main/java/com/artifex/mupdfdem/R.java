package com.artifex.mupdfdem;

public final class R {
    public static final class color {
        public static final int busy_indicator=0x7f0b0003;
        public static final int button_normal=0x7f0b0004;
        public static final int button_pressed=0x7f0b0005;
        public static final int canvas=0x7f0b0006;
        public static final int page_indicator=0x7f0b000e;
        public static final int seek_progress=0x7f0b0012;
        public static final int seek_thumb=0x7f0b0013;
        public static final int text_border_focused=0x7f0b0015;
        public static final int text_border_normal=0x7f0b0016;
        public static final int text_border_pressed=0x7f0b0017;
        public static final int text_normal=0x7f0b0018;
        public static final int text_pressed=0x7f0b0019;
        public static final int toolbar=0x7f0b001b;
    }
    public static final class drawable {
        public static final int busy=0x7f020040;
        public static final int button=0x7f020041;
        public static final int darkdenim3=0x7f020075;
        public static final int ic_annot=0x7f02010f;
        public static final int ic_annotation=0x7f020110;
        public static final int ic_arrow_left=0x7f020111;
        public static final int ic_arrow_right=0x7f020112;
        public static final int ic_arrow_up=0x7f020113;
        public static final int ic_cancel=0x7f020116;
        public static final int ic_check=0x7f020117;
        public static final int ic_clipboard=0x7f020118;
        public static final int ic_dir=0x7f020119;
        public static final int ic_doc=0x7f02011a;
        public static final int ic_highlight=0x7f02011b;
        public static final int ic_link=0x7f02011f;
        public static final int ic_list=0x7f020120;
        public static final int ic_magnifying_glass=0x7f020121;
        public static final int ic_more=0x7f020122;
        public static final int ic_pen=0x7f020123;
        public static final int ic_print=0x7f020124;
        public static final int ic_reflow=0x7f020125;
        public static final int ic_select=0x7f020126;
        public static final int ic_share=0x7f020127;
        public static final int ic_strike=0x7f020128;
        public static final int ic_trash=0x7f020129;
        public static final int ic_underline=0x7f02012a;
        public static final int ic_updir=0x7f02012b;
        public static final int icon=0x7f02012c;
        public static final int page_num=0x7f0201b6;
        public static final int search=0x7f020252;
        public static final int seek_progress=0x7f020259;
        public static final int seek_thumb=0x7f02025a;
        public static final int tiled_background=0x7f0202a0;
    }
    public static final class animator {
        public static final int info=0x7f05000c;
    }
    public static final class id {
        public static final int acceptButton=0x7f0c023d;
        public static final int annotType=0x7f0c023c;
        public static final int cancelAcceptButton=0x7f0c023b;
        public static final int cancelAnnotButton=0x7f0c022c;
        public static final int cancelDeleteButton=0x7f0c0232;
        public static final int cancelMoreButton=0x7f0c0236;
        public static final int cancelSearch=0x7f0c0227;
        public static final int copyTextButton=0x7f0c0238;
        public static final int deleteButton=0x7f0c0234;
        public static final int deleteLabel=0x7f0c0233;
        public static final int docNameText=0x7f0c0220;
        public static final int editAnnotButton=0x7f0c0239;
        public static final int highlightButton=0x7f0c022d;
        public static final int icon=0x7f0c0490;
        public static final int info=0x7f0c0240;
        public static final int inkButton=0x7f0c0230;
        public static final int linkButton=0x7f0c0221;
        public static final int lowerButtons=0x7f0c023e;
        public static final int moreButton=0x7f0c0225;
        public static final int name=0x7f0c0147;
        public static final int outlineButton=0x7f0c0223;
        public static final int page=0x7f0c018c;
        public static final int pageNumber=0x7f0c0065;
        public static final int pageSlider_mupdf=0x7f0c023f;
        public static final int printButton=0x7f0c0237;
        public static final int reflowButton=0x7f0c0222;
        public static final int searchBack=0x7f0c0229;
        public static final int searchButton=0x7f0c0224;
        public static final int searchForward=0x7f0c022a;
        public static final int searchText=0x7f0c0228;
        public static final int strikeOutButton=0x7f0c022f;
        public static final int switcher=0x7f0c021e;
        public static final int title=0x7f0c004f;
        public static final int topBar0Main=0x7f0c021f;
        public static final int topBar1Search=0x7f0c0226;
        public static final int topBar2Annot=0x7f0c022b;
        public static final int topBar3Delete=0x7f0c0231;
        public static final int topBar4More=0x7f0c0235;
        public static final int topBar5Accept=0x7f0c023a;
        public static final int underlineButton=0x7f0c022e;
        public static final int webview=0x7f0c0010;
    }
    public static final class string {
        public static final int accept=0x7f070003;
        public static final int app_name=0x7f07000e;
        public static final int cancel=0x7f07002a;
        public static final int cannot_open_buffer=0x7f07002b;
        public static final int cannot_open_document=0x7f07002c;
        public static final int cannot_open_document_Reason=0x7f07002d;
        public static final int cannot_open_file_Path=0x7f07002e;
        public static final int choose_value=0x7f070038;
        public static final int copied_to_clipboard=0x7f070043;
        public static final int copy=0x7f070044;
        public static final int copy_text=0x7f070045;
        public static final int copy_text_to_the_clipboard=0x7f070046;
        public static final int delete=0x7f070048;
        public static final int dismiss=0x7f070053;
        public static final int document_has_changes_save_them_=0x7f070054;
        public static final int draw_annotation=0x7f070057;
        public static final int edit_annotations=0x7f070058;
        public static final int enter_password=0x7f070075;
        public static final int entering_reflow_mode=0x7f070076;
        public static final int fill_out_text_field=0x7f07007f;
        public static final int format_currently_not_supported=0x7f070084;
        public static final int highlight=0x7f07009a;
        public static final int ink=0x7f0700de;
        public static final int leaving_reflow_mode=0x7f0700e2;
        public static final int more=0x7f07011a;
        public static final int no=0x7f070125;
        public static final int no_further_occurrences_found=0x7f070126;
        public static final int no_media_hint=0x7f070128;
        public static final int no_media_warning=0x7f070129;
        public static final int no_text_selected=0x7f07012a;
        public static final int not_supported=0x7f07012b;
        public static final int nothing_to_save=0x7f07012c;
        public static final int okay=0x7f07013b;
        public static final int outline_title=0x7f07013d;
        public static final int parent_directory=0x7f070140;
        public static final int picker_title_App_Ver_Dir=0x7f07014c;
        public static final int print=0x7f070151;
        public static final int print_failed=0x7f070152;
        public static final int save=0x7f07018f;
        public static final int search=0x7f070193;
        public static final int search_backwards=0x7f070194;
        public static final int search_document=0x7f070195;
        public static final int search_forwards=0x7f070196;
        public static final int searching_=0x7f07019a;
        public static final int select=0x7f07019b;
        public static final int select_text=0x7f0701a0;
        public static final int strike_out=0x7f0701d1;
        public static final int text_not_found=0x7f0701de;
        public static final int toggle_links=0x7f0701e2;
        public static final int toggle_reflow_mode=0x7f0701e3;
        public static final int underline=0x7f0701f2;
        public static final int yes=0x7f070206;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0003;
    }
    public static final class layout {
        public static final int buttons=0x7f0300b4;
        public static final int main=0x7f030158;
        public static final int outline_entry=0x7f030160;
        public static final int picker_entry=0x7f030164;
        public static final int print_dialog=0x7f03017d;
        public static final int textentry=0x7f03019d;
    }
}
