package com.dj.zigonglanternfestival.info;

public class ShareCommonDialogEntity extends ShareNoCancleButtonDialogEntify {


}
