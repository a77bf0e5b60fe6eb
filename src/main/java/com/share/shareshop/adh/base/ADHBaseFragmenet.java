package com.share.shareshop.adh.base;

import android.app.Fragment;

/**fragment 基类*/
public class ADHBaseFragmenet extends Fragment {
}
