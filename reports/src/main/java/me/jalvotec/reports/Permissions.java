/*
 * Maps each plugin action to the permission node checked by the commands before they act.
 */
package me.jalvotec.reports;

public enum Permissions {

    REPORT("reports.report"),
    NOTIFY("reports.notify"),
    ADMIN("reports.admin"),
    HISTORY("reports.history"),
    REPORT_LIST("reports.list"),
    CLEAN("reports.clean"),
    DELETE("reports.delete"),
    SET_REPORT("reports.set")
	;

    /**
     * Node string passed to CommandSender.hasPermission.
     */
    final String permission;

    Permissions(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

}
