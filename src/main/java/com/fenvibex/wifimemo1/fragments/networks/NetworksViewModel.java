package com.fenvibex.wifimemo1.fragments.networks;

import com.fenvibex.wifimemo1.fragments.memos.HomeViewModel;

/**
 * The saved-networks tab's hint text, held the same way as the memo tab's.
 */
public class NetworksViewModel extends HomeViewModel {
}
