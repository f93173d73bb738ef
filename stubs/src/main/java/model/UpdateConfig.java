// Stand-in for UpdateAppUtils (packages update, model), which no registry serves: only the members this project calls.
package model;

/** How the update is offered. */
public class UpdateConfig {
    private boolean force;
    private boolean alwaysShowDownLoadDialog;

    /** True: the dialog cannot be dismissed and has no cancel button. */
    public boolean getForce() { return force; }
    public void setForce(boolean force) { this.force = force; }

    /** True: the dialog stays up showing progress while the APK downloads. */
    public boolean getAlwaysShowDownLoadDialog() { return alwaysShowDownLoadDialog; }
    public void setAlwaysShowDownLoadDialog(boolean show) { this.alwaysShowDownLoadDialog = show; }
}
