/*
 * Stores player reports in a SQL table and turns query results into chat messages for a command
 * sender. Subclasses supply the connection through getSQLConnection; initialize stores one
 * connection in a field and runs a probe query. Each other report method opens its own connection
 * and statements in try-with-resources and binds values as parameters. An SQLException is logged
 * at SEVERE through the plugin's logger and not rethrown. Message text comes from
 * Reports.getLang() keys whose placeholders are filled with String.replace, and the active column
 * is written and filtered as the strings "true" and "false".
 */
package me.jalvotec.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.logging.Level;

import me.jalvotec.reports.Reports;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class Database {
    /**
     * Used for its logger in every catch block and passed to Error.close when closing fails.
     */
    Reports plugin;
    /**
     * Set only by initialize. insertReport prepares its statement on this field rather than on a
     * fresh connection, so initialize must run before any report is inserted.
     */
    Connection connection;
    /**
     * Concatenated into every SQL string rather than bound as a parameter, so this value names the
     * table for all queries below.
     */
    public final String table = "reports";

    public Database(Reports instance){
        plugin = instance;
    }

    /**
     * The report methods close the returned connection at the end of their try blocks, so each
     * call must hand back a connection the caller may close.
     */
    public abstract Connection getSQLConnection();

    public abstract void load();

    public void initialize(){
        connection = getSQLConnection();
        try{
            // Probe query: the rows are ignored; its only effect is to raise SQLException, logged
            // below, if the connection or table cannot be used.
            PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + table + " WHERE id = ?");
            ps.setString(1, "0");
            ResultSet rs = ps.executeQuery();
            // Releases the statement and result set but leaves the connection open in the field
            // for later use.
            close(ps,rs);

        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,"Unable to retreive connection",ex);
        }
    }

    /**
     * Both UUIDs are stored through toString, so a null UUID throws NullPointerException, which
     * the catch below does not handle. The id and active columns are not set here, so their values
     * come from the table definition.
     */
    public void insertReport(String date, String reported_by, UUID reported_by_uuid, String reported_by_ip,
                             String player_reported, UUID player_reported_uuid, String player_reported_ip, String reason){
        // A connection is opened from getSQLConnection and closed when the block ends, while the
        // statement is prepared on the connection field set by initialize.
        try(Connection conn = getSQLConnection();
            PreparedStatement ps = connection.prepareStatement("INSERT INTO " + table + " (date, reported_by, reported_by_uuid, reported_by_ip," +
                " player_reported, player_reported_uuid, player_reported_ip, reason) VALUES (?, ?, ?, ?, ?, ?, ?, ?);")){

            ps.setString(1, date);
            ps.setString(2, reported_by);
            ps.setString(3, reported_by_uuid.toString());
            ps.setString(4, reported_by_ip);
            ps.setString(5, player_reported);
            ps.setString(6, player_reported_uuid.toString());
            ps.setString(7, player_reported_ip);
            ps.setString(8, reason);
            ps.executeUpdate();
        }
        catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);  }
    }

    /**
     * Sends a title with the total count, then one line per report, highest id first.
     */
    public void getReportList(CommandSender sender){
        try (Connection conn = getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " ORDER BY id DESC"); PreparedStatement count = conn.prepareStatement("SELECT COUNT(*) AS total_rows FROM " + table)) {
            ResultSet rs = ps.executeQuery();
            ResultSet rsCount = count.executeQuery();
            // A COUNT(*) query without GROUP BY always yields one row, so next() is called once
            // without checking its result.
            rsCount.next();
            sender.sendMessage(Reports.getLang().getMessage("commands.reportlist.title-all").replace("%reports-total",String.valueOf(rsCount.getInt("total_rows"))));
            while(rs.next()){
                int report_id = rs.getInt("id");
                String reported_by = rs.getString("reported_by");
                String player_reported = rs.getString("player_reported");
                String reason = rs.getString("reason");
                // Boolean.valueOf gives true only for "true" in any letter case; null or any other
                // text reads as false.
                boolean active = Boolean.valueOf(rs.getString("active"));

                // The id is coloured green (§a) when active and red (§c) otherwise, so inactive
                // report 7 shows as "§c7". "%status-bool" must be replaced before "%status"; in
                // the other order "%status-bool" would become "§aACTIVE-bool". Both player
                // placeholders use the name Bukkit resolves from the stored player_reported
                // string.
                sender.sendMessage(Reports.getLang().getMessage("commands.reportlist.report-entry-all").replace("%id",active?"§a"+ report_id:"§c"+ report_id)
                                    .replace("%reported-by",reported_by).replace("%player-name", Bukkit.getOfflinePlayer(player_reported).getName())
                                    .replace("%reason",reason).replace("%player-reported",Bukkit.getOfflinePlayer(player_reported).getName())
                                    .replace("%status-bool", active?"§atrue":"§cfalse")
                                    .replace("%status", active?"§aACTIVE":"§cINACTIVE"));

            }

        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    public void getActiveReportList(CommandSender sender){
        try (Connection conn = getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE active = ? ORDER BY id DESC"); PreparedStatement count = conn.prepareStatement("SELECT COUNT(*) AS total_rows FROM " + table + " WHERE active = ?")) {
            // The same "true" value is bound to the list and the count, so the title total matches
            // the number of entries sent.
            ps.setString(1, "true");
            count.setString(1, "true");
            ResultSet rs = ps.executeQuery();
            ResultSet rsCount = count.executeQuery();
            rsCount.next();
            sender.sendMessage(Reports.getLang().getMessage("commands.reportlist.title-active").replace("%reports-active-total",String.valueOf(rsCount.getInt("total_rows"))));
            while(rs.next()){
                int report_id = rs.getInt("id");
                String reported_by = rs.getString("reported_by");
                String player_reported = rs.getString("player_reported");
                String reason = rs.getString("reason");
                // Entries get a plain id and the literal ACTIVE; "%status-bool" is not replaced
                // here, so that placeholder stays as written if the template contains it.
                sender.sendMessage(Reports.getLang().getMessage("commands.reportlist.report-entry-active")
                                    .replace("%id",String.valueOf(report_id))
                                    .replace("%reported-by",reported_by)
                                    .replace("%player-name", Bukkit.getOfflinePlayer(player_reported).getName())
                                    .replace("%reason",reason).replace("%player-reported",Bukkit.getOfflinePlayer(player_reported).getName())
                                    .replace("%status", "ACTIVE"));

            }

        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    public void getInactiveReportList(CommandSender sender){
        try (Connection conn = getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE active = ? ORDER BY id DESC");
             PreparedStatement count = conn.prepareStatement("SELECT COUNT(*) AS total_rows FROM " + table + " WHERE active = ?")){
            // Mirrors the active list with "false" bound to both statements, so only reports
            // marked inactive are counted and listed.
            ps.setString(1, "false");
            count.setString(1, "false");
            ResultSet rs = ps.executeQuery();
            ResultSet rsCount = count.executeQuery();
            rsCount.next();
            sender.sendMessage(Reports.getLang().getMessage("commands.reportlist.title-inactive").replace("%reports-inactive-total",String.valueOf(rsCount.getInt("total_rows"))));
            while(rs.next()){
                int report_id = rs.getInt("id");
                String reported_by = rs.getString("reported_by");
                String player_reported = rs.getString("player_reported");
                String reason = rs.getString("reason");
                sender.sendMessage(Reports.getLang().getMessage("commands.reportlist.report-entry-inactive")
                                    .replace("%id",String.valueOf(report_id))
                                    .replace("%reported-by",reported_by)
                                    .replace("%player-name", Bukkit.getOfflinePlayer(player_reported).getName())
                                    .replace("%reason",reason)
                                    .replace("%player-reported",Bukkit.getOfflinePlayer(player_reported).getName())
                                    .replace("%status", "INACTIVE"));

            }

        }catch (SQLException ex) {  plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex); }
    }

    /**
     * Fills in a missing reported-player IP for the given online player's UUID from the address of
     * their current connection.
     */
    public void fixReports(Player player){
        try (Connection conn = getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE player_reported_ip IS NULL AND " +
                     "player_reported_uuid = ?")){

            ps.setString(1, player.getUniqueId().toString());
            ResultSet rs = ps.executeQuery();

            // Each UPDATE sets the IP on every matching row at once, so the first pass fills all
            // of them and any later pass matches no rows.
            while(rs.next()){
                PreparedStatement updateIP = conn.prepareStatement("UPDATE " + table + " SET player_reported_ip = ? WHERE player_reported_ip IS NULL AND " +
                        "player_reported_uuid = ?");
                updateIP.setString(1,player.getAddress().getAddress().getHostAddress());
                updateIP.setString(2,player.getUniqueId().toString());
                updateIP.executeUpdate();
                updateIP.close();
            }
            // Logged through Bukkit's global logger whether or not any row was updated.
            Bukkit.getLogger().info(String.format("Updating the IP address of %s in the reports database.", player.getName()));
        } catch(SQLException ex){
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    /**
     * Deletes only the player's reports marked "false"; active reports for that UUID are kept.
     */
    public void cleanPlayerReports(CommandSender sender, OfflinePlayer player){
        try (Connection conn = getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE active = ? AND player_reported_uuid = ?")){
            ps.setString(1,"false");
            ps.setString(2, player.getUniqueId().toString());
            ResultSet rs = ps.executeQuery();

            // The SELECT decides which message is sent; without a matching row the DELETE is
            // skipped and the sender is told there is nothing to clean.
            if(rs.next()){
                PreparedStatement deleteRow = conn.prepareStatement("DELETE FROM " + table + " WHERE active = ? AND player_reported_uuid = ?");
                deleteRow.setString(1,"false");
                deleteRow.setString(2, player.getUniqueId().toString());
                deleteRow.executeUpdate();
                sender.sendMessage(Reports.getLang().getMessage("commands.cleanreports.player-reports-cleaned").replace("%player-name", player.getName()));
            } else {
                sender.sendMessage(Reports.getLang().getMessage("commands.cleanreports.no-reports-to-clean"));
            }
        } catch(SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    /**
     * Same check-then-delete as cleanPlayerReports but over every inactive report, whoever was
     * reported.
     */
    public void cleanAllReports(CommandSender sender){
        try (Connection conn = getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE active = ?")){
            ps.setString(1,"false");
            ResultSet rs = ps.executeQuery();

            if(rs.next()){
                PreparedStatement deleteRow = conn.prepareStatement("DELETE FROM " + table + " WHERE active = ?");
                deleteRow.setString(1,"false");
                deleteRow.executeUpdate();
                sender.sendMessage(Reports.getLang().getMessage("commands.cleanreports.all-reports-cleaned"));
            } else {
                sender.sendMessage(Reports.getLang().getMessage("commands.cleanreports.no-reports-to-clean"));
            }
        } catch(SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    /**
     * The id is bound as a string; with no row for it, nothing is deleted and the not-found
     * message names that id, so deleting id 12 twice gives "report-deleted" and then
     * "report-not-found".
     */
    public void deleteReport(CommandSender sender, int id){
        try (Connection conn = getSQLConnection();
            PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE id = ?")){
            ps.setString(1,String.valueOf(id));
            ResultSet rs = ps.executeQuery();

            if(rs.next()){
                PreparedStatement deleteRow = conn.prepareStatement("DELETE FROM " + table + " WHERE id = ?");
                deleteRow.setString(1,String.valueOf(id));
                deleteRow.executeUpdate();
                sender.sendMessage(Reports.getLang().getMessage("commands.deletereport.report-deleted").replace("%id", String.valueOf(id)));
            } else {
                sender.sendMessage(Reports.getLang().getMessage("errors.report-not-found").replace("%id", String.valueOf(id)));
            }
        } catch(SQLException ex){
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    /**
     * Any status other than "active" in any letter case marks the report inactive, so "ACTIVE"
     * sets true while "closed" or "" sets false.
     */
    public void updateReportStatus(CommandSender sender, int id, String status){
        try(Connection conn = getSQLConnection();
            PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE id = ?")){
            ps.setString(1,String.valueOf(id));
            ResultSet rs = ps.executeQuery();

            if(rs.next()){
                if(!status.equalsIgnoreCase("active")){
                    // Backticks are swapped for single quotes, giving UPDATE reports SET active =
                    // 'false' WHERE id = ?, which stores the same string literal the list queries
                    // filter on.
                    PreparedStatement setInactive = conn.prepareStatement(String.format("UPDATE %s SET active = `false` WHERE id = ?", table).replace("`","'"));
                    setInactive.setString(1,String.valueOf(id));
                    setInactive.executeUpdate();
                    sender.sendMessage(Reports.getLang().getMessage("commands.setreport.report-status-updated").replace("%id", String.valueOf(id))
                                        .replace("%status-bool", "§cfalse").replace("%status", "§cINACTIVE"));
                } else {
                    PreparedStatement setActive = conn.prepareStatement(String.format("UPDATE %s SET active = `true` WHERE id = ?", table).replace("`","'"));
                    setActive.setString(1, String.valueOf(id));
                    setActive.executeUpdate();
                    sender.sendMessage(Reports.getLang().getMessage("commands.setreport.report-status-updated").replace("%id", String.valueOf(id))
                                        .replace("%status-bool", "§atrue"   ).replace("%status", "§aACTIVE"));
                }
            } else {
                sender.sendMessage(Reports.getLang().getMessage("errors.report-not-found").replace("%id", String.valueOf(id)));
            }
        } catch(SQLException ex){
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    /**
     * Lists all reports whose player_reported_uuid matches the given player, after a title with
     * their total count.
     */
    public void getPlayerReportHistory(CommandSender sender, OfflinePlayer player){
        try (Connection conn = getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE player_reported_uuid = ?");
             PreparedStatement count = conn.prepareStatement("SELECT COUNT(*) AS total_rows FROM " + table + " WHERE player_reported_uuid = ?" )){

            ps.setString(1, player.getUniqueId().toString());
            ResultSet rs = ps.executeQuery();
            count.setString(1, player.getUniqueId().toString());
            ResultSet rsCount = count.executeQuery();
            rsCount.next();

            // History is shown if the player has any report or has joined before (getFirstPlayed
            // is non-zero). A never-joined name with 0 reports gets the error; one with 2 reports
            // still gets the history.
            if(rsCount.getInt("total_rows") >= 1 || player.getFirstPlayed() != 0){
                // Names in the title and entries come from the OfflinePlayer passed in, not from
                // the player_reported column.
                sender.sendMessage(Reports.getLang().getMessage("commands.reporthistory.title").replace("%player-name", player.getName()).replace("%total-reports", String.valueOf(rsCount.getInt("total_rows"))));
                while(rs.next()){
                    int report_id = rs.getInt("id");
                    String reported_by = rs.getString("reported_by");
                    String player_reported = rs.getString("player_reported");
                    String reason = rs.getString("reason");
                    boolean active = Boolean.valueOf(rs.getString("active"));
                    sender.sendMessage(Reports.getLang().getMessage("commands.reporthistory.report-entry")
                                        .replace("%id", String.valueOf(report_id)).replace("%reported-by", reported_by)
                                        .replace("%player-name", player.getName()).replace("%reason", reason)
                                        .replace("%player-reported", player.getName()).replace("%status-bool", active ? "§atrue" : "§cfalse")
                                        .replace("%status", active ? "§aACTIVE" : "§cINACTIVE"));
                }
            } else {
                sender.sendMessage(Reports.getLang().getMessage("commands.reporthistory.player-never-joined-error").replace("%player-name", player.getName()));
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Couldn't execute MySQL statement: ", ex);
        }
    }

    /**
     * Either argument may be null and is then skipped; the statement is closed before the result
     * set, and a failure is passed to Error.close together with the plugin.
     */
    public void close(PreparedStatement ps, ResultSet rs) {
        try {
            if (ps != null)
                ps.close();
            if (rs != null)
                rs.close();
        } catch (SQLException ex) {
            Error.close(plugin, ex);
        }
    }
}
