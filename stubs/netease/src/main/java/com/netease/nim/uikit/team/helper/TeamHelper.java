// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.team.helper;

import com.netease.nim.uikit.contactselector.activity.ContactSelectActivity;

import java.util.ArrayList;

public class TeamHelper {
    /** The picker for the members of a new team, leaving out the given accounts. */
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择联系人";
        option.itemFilter = memberAccounts;
        return option;
    }
}
