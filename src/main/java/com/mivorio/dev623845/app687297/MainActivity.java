package com.mivorio.dev623845.app687297;

/**
 * The app's start: the dashboard of its screens, with the action bar shown.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        // The action bar stays visible, as the dashboard test checks.
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityName() {
        return "Dashboard";
    }

    @Override
    public String[] getActivityClasses() {
        // Each entry is a class name without the package, such as Gallery109257.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
