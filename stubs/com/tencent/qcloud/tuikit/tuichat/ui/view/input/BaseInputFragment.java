// Stand-in for TUIChat's BaseInputFragment (not served): the base of the panels under the chat input.
package com.tencent.qcloud.tuikit.tuichat.ui.view.input;

import androidx.fragment.app.Fragment;

public abstract class BaseInputFragment extends Fragment {
}
