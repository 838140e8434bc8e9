package com.milelia.app;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static int previewView = 2131231104;
        public static int topBar = 2131231221;
        public static int statusDot = 2131231176;
        public static int statusText = 2131231177;
        public static int timerText = 2131231214;
        public static int btnMinimize = 2131230826;
        public static int btnDim = 2131230823;
        public static int btnFiles = 2131230824;
        public static int bottomControls = 2131230817;
        public static int btnBack = 2131230822;
        public static int btnRecord = 2131230828;
        public static int btnPause = 2131230827;
        public static int btnStop = 2131230829;
        public static int btnFront = 2131230825;
        public static int qualitySpinner = 2131231107;

        // Files screen
        public static int toolbar = 2131231219;
        public static int recycler = 2131231111;
        public static int emptyText = 2131230908;
        public static int name = 2131231047;
        public static int meta = 2131231007;
        public static int overflow = 2131231085;

        // Minimized overlay
        public static int minimizedOverlay = 2131231015;
        public static int minDot = 2131231009;
        public static int minTimer = 2131231013;
        public static int minStatus = 2131231011;
        public static int minRestore = 2131231010;
        public static int minStop = 2131231012;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427357;
        public static int activity_files = 2131427356;
        public static int item_recording = 2131427376;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131689508;
        public static int action_record = 2131689503;
        public static int action_pause = 2131689502;
        public static int action_resume = 2131689505;
        public static int action_stop = 2131689506;
        public static int action_dim = 2131689499;
        public static int action_files = 2131689500;
        public static int cam_back = 2131689523;
        public static int cam_front = 2131689524;
        public static int quality_label = 2131689662;

        // Permission / error messages
        public static int perm_rationale = 2131689661;
        public static int perm_denied = 2131689660;
        public static int error_no_camera_perm = 2131689534;
        public static int error_camera_bind = 2131689532;
        public static int saved_toast = 2131689667;
        public static int save_failed_toast = 2131689666;

        // Status
        public static int status_idle = 2131689675;
        public static int status_recording = 2131689677;
        public static int status_paused = 2131689676;

        // Notification
        public static int notif_channel_name = 2131689651;
        public static int notif_channel_desc = 2131689650;
        public static int notif_recording = 2131689653;
        public static int notif_paused = 2131689652;

        // Minimized bar / Files screen
        public static int action_minimize = 2131689501;
        public static int action_restore = 2131689504;
        public static int files_title = 2131689541;
        public static int files_empty = 2131689540;
        public static int file_meta = 2131689539;
        public static int menu_rename = 2131689586;
        public static int menu_play = 2131689585;
        public static int menu_export = 2131689584;
        public static int menu_delete = 2131689583;
        public static int export_via = 2131689535;
        public static int delete_confirm = 2131689530;
        public static int rename_title = 2131689665;
        public static int rename_hint = 2131689664;
        public static int cancel = 2131689525;
        public static int ok = 2131689654;
        public static int rename_failed_toast = 2131689663;
        public static int no_player = 2131689649;
    }

    public static final class color {
        private color() {}
        public static int rec_red = 2131034873;
        public static int panel_scrim = 2131034864;
        public static int ic_launcher_background = 2131034207;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 2131165328;
        public static int ic_record = 2131165336;
        public static int ic_stop = 2131165338;
        public static int rec_dot = 2131165412;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 2131886080;
    }

    public static final class style {
        private style() {}
        public static int Theme_Recorder = 2131755636;
    }
}
