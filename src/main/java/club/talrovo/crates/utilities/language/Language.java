/*
 * Stores the details for a license check against a remote server and runs that check, and its
 * static helpers fill the English and Spanish message files and pick one of them. A caller builds
 * an instance with the server, license, ip, plugin and API key, then calls setLenguague, which
 * sends an HTTP request and maps the plain-text reply to an ItemManager.ErrorType. After the call,
 * isValidItemCreator, getErrorType, getBuyer and getGenerateDate report the result.
 * getMessageConfig reads the LANG setting from ConfigFile on every call, so a changed config takes
 * effect on the next lookup.
 */
package club.talrovo.crates.utilities.language;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.ConfigFile;
import club.talrovo.crates.manager.HologramManager;
import club.talrovo.crates.manager.ItemManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Each instance holds the inputs and results of a single license check; the getters return
 * whatever the last setLenguague call or setter left.
 */
public class Language {

    private String license;
    private String ip;
    private Plugin pluginClass;
    private String apiKey;
    /**
     * Becomes true only when a reply starts with VALID; a malformed URL or an IOException resets
     * it to false.
     */
    private boolean validItemCreator = false;
    private boolean debug = false;
    /**
     * Stays null until setLenguague reaches a reply or an IOException.
     */
    private ItemManager.ErrorType errorType;
    private String generateDate;
    private String server;
    private String buyer;

    /**
     * Writes the Spanish defaults for every message key into the given configuration, overwriting
     * any values it already holds for those keys; the key set matches setLanguageEN.
     */
    public static void setLanguageES(YamlConfiguration lang_es) {
        lang_es.set("NO_PERMISSION", "&cNo tienes permisos para ejectuar este comando.");
        lang_es.set("NO_CONSOLE", "&cDebes ser un jugador para ejecutar este comando.");
        lang_es.set("PLAYER_NOT_FOUND", "&cJugador no encontrado.");
        lang_es.set("FILE-RELOAD", "&aTodos los archivos de configuración han sido recargado.");
        lang_es.set("COLOR.MAIN", "&4&l");
        lang_es.set("COLOR.SECONDARY", "&3");
        lang_es.set("CRATE.CREATE", "&a{crate} Crate ha sido creada.");
        lang_es.set("CRATE.ALREADY-CREATE", "&c{crate} Crate ya ha sido creada.");
        lang_es.set("CRATE.ILLEGALS-CHARACTER", "&cPor favor no uses caracteres ilegales.");
        lang_es.set("CRATE.DELETE", "&a{crate} Crate ha sido eliminada.");
        lang_es.set("CRATE.ALREADY-DELETE", "&c{crate} Crate ya ha sido eliminada.");
        lang_es.set("CRATE.SET", "&a{crate} Crate ha sido colocada.");
        lang_es.set("CRATE.REMOVE", "&a{crate} Crate ha sido removida.");
        lang_es.set("CRATE.GIVE", "&a{crate} Crate ha sido entregado a {player}.");
        lang_es.set("CRATE.GIVE-KEY", "&a{crate} Key x{amount} ha sido entregado a {player}.");
        lang_es.set("CRATE.GIVE-KEY-ALL", "&a{crate} Key x{amount} ha sido entregado a todos los jugadores conectados.");
        lang_es.set("CRATE.RECEIVED-KEY", "&aHas recibido x{amount} {crate} Key.");
        lang_es.set("CRATE.RECEIVED-KEY-ALL", "&aTodos los jugadores han recibido x{amount} {crate} Key.");
        lang_es.set("CRATE.MIN-LENGTH", "&cEl largo minimo para el nombre es de {min}.");
        lang_es.set("CRATE.MAX-LENGTH", "&cEl largo maximo para el nombre es de {max}.");
        lang_es.set("CRATE.SET-SLOTS", "&aHas colocado {size} espacios a {crate} Crate.");
        lang_es.set("CRATE.NOT-EXIST", "&c{crate} Crate no existe.");
        lang_es.set("CRATE.EMPTY", "&c{crate} Crate está vacia.");
        lang_es.set("CRATE.KEY-ERROR", "&cUsa esta llave en {crate} Crate.");
        lang_es.set("CRATE.NOT-KEY", "&cNo tienes la llave {crate}!");
        lang_es.set("CRATE.INVENTORY-FULL", "&cTu inventario está lleno.");
    }

    public String getLicense() {
        return license;
    }

    public String getIp() {
        return ip;
    }

    public void setValidItemCreator(boolean validItemCreator) {
        this.validItemCreator = validItemCreator;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setGenerateDate(String generateDate) {
        this.generateDate = generateDate;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public Plugin getPluginClass() {
        return pluginClass;
    }

    /**
     * Stores the given values and does no network work; setLenguague must be called before the
     * result fields mean anything.
     */
    public Language(String server, String license, String ip, Plugin pluginClass, String apiKey) {
        this.server = server;
        this.license = license;
        this.ip = ip;
        this.pluginClass = pluginClass;
        this.apiKey = apiKey;
    }

    public ItemManager.ErrorType getErrorType() {
        return errorType;
    }

    public boolean isValidItemCreator() {
        return validItemCreator;
    }

    public void setPluginClass(Plugin pluginClass) {
        this.pluginClass = pluginClass;
    }

    /**
     * Writes the English defaults for the same keys that setLanguageES uses, so either file can
     * serve every message lookup.
     */
    public static void setLanguageEN(YamlConfiguration lang_en) {
        lang_en.set("NO_PERMISSION", "&cYou don't have permission to execute this command.");
        lang_en.set("NO_CONSOLE", "&cYou must be a player to execute this command.");
        lang_en.set("PLAYER_NOT_FOUND", "&cPlayer not found.");
        lang_en.set("FILE-RELOAD", "&aAll files has been successfully reloaded.");
        lang_en.set("COLOR.MAIN", "&b&l");
        lang_en.set("COLOR.SECONDARY", "&3");
        lang_en.set("CRATE.CREATE", "&a{crate} Crate has been create.");
        lang_en.set("CRATE.ALREADY-CREATE", "&c{crate} Crate already created.");
        lang_en.set("CRATE.ILLEGALS-CHARACTER", "&cPlease not usage illegals characters.");
        lang_en.set("CRATE.DELETE", "&a{crate} Crate has been delete.");
        lang_en.set("CRATE.ALREADY-DELETE", "&c{crate} Crate already deleted.");
        lang_en.set("CRATE.SET", "&a{crate} Crate has been set.");
        lang_en.set("CRATE.REMOVE", "&a{crate} Crate has been remove.");
        lang_en.set("CRATE.GIVE", "&a{crate} Crate has been give to {player}.");
        lang_en.set("CRATE.GIVE-KEY", "&a{crate} Key x{amount} has been give to {player}.");
        lang_en.set("CRATE.GIVE-KEY-ALL", "&a{crate} Key x{amount} has been give to all online players.");
        lang_en.set("CRATE.RECEIVED-KEY", "&aYou have received x{amount} {crate} Key.");
        lang_en.set("CRATE.RECEIVED-KEY-ALL", "&aAll players received x{amount} {crate} Key.");
        lang_en.set("CRATE.MIN-LENGTH", "&cMin length name is {min}.");
        lang_en.set("CRATE.MAX-LENGTH", "&cMax length name is {max}.");
        lang_en.set("CRATE.SET-SLOTS", "&aYou have set {size} slots to {crate} Crate.");
        lang_en.set("CRATE.NOT-EXIST", "&c{crate} Crate not exist.");
        lang_en.set("CRATE.EMPTY", "&c{crate} Crate is empty.");
        lang_en.set("CRATE.KEY-ERROR", "&cUsage this Key on {crate} Crate.");
        lang_en.set("CRATE.NOT-KEY", "&cYou don't have {crate} Key!");
        lang_en.set("CRATE.INVENTORY-FULL", "&cYour inventory is full.");
    }

    /**
     * Picks the message file by the LANG config value, compared after toUpperCase, so "en" and
     * "En" both select the English file.
     */
    public static FileConfiguration getMessageConfig() {
        if(ConfigFile.getConfig().getString("LANG").toUpperCase().equals("EN")) {
            return Crates.getInstance().getLang_en();
        } else if(ConfigFile.getConfig().getString("LANG").toUpperCase().equals("ES")) {
            return Crates.getInstance().getLang_es();
        }
        // Any LANG value other than EN or ES gives null, and callers get no message configuration.
        return null;
    }

    public void setErrorType(ItemManager.ErrorType errorType) {
        this.errorType = errorType;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getServer() {
        return server;
    }

    /**
     * Builds the check URL, reads the whole reply and sets errorType, validItemCreator, buyer and
     * generateDate from it. The call blocks until the server answers.
     */
    public void setLenguague() {
        try {
            String pluginName = this.pluginClass.getDescription().getName();
            URL url = null;

            try {
                // The API key, license and plugin name each pass through
                // HologramManager.registerHologram before they are joined into the query. The ip
                // is appended exactly as stored.
                url = new URL(server + "/api/check/request/licenses?keyAPI=" + HologramManager.registerHologram(apiKey) + "&license=" + HologramManager.registerHologram(license) + "&plugin=" + HologramManager.registerHologram(pluginName) + "&ip=" + ip);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // errorType keeps its earlier value on this path; only the validity flag is
                // cleared.
                validItemCreator = false;
                return;
            }

            // Only IOException is caught around the connection and read, so any failure there goes
            // to the PAGE_ERROR branch below.
            URLConnection connection = url.openConnection();

            // Leyendo la respuesta
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are appended with no separator, so a reply spread over several lines is
            // compared as one joined string.
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            String str = String.valueOf(response);
            // The error replies are matched on the whole string, ignoring case. None of these
            // branches changes validItemCreator, so a true value from an earlier successful call
            // stays true.
            if (str.equalsIgnoreCase("API_KEY_NOT_VALID")) {
                errorType = ItemManager.ErrorType.API_KEY_NOT_VALID;
            } else if (str.equalsIgnoreCase("INVALID_LICENSE")) {
                errorType = ItemManager.ErrorType.INVALID_LICENSE;
            } else if (str.equalsIgnoreCase("INVALID_PLUGIN_NAME")) {
                errorType = ItemManager.ErrorType.INVALID_PLUGIN_NAME;
            } else if (str.equalsIgnoreCase("INVALID_IP")) {
                errorType = ItemManager.ErrorType.INVALID_IP;
            } else if (str.equalsIgnoreCase("EXPIRED")) {
                errorType = ItemManager.ErrorType.EXPIRED;
            } else if (str.startsWith("VALID")) {
                errorType = ItemManager.ErrorType.VALID;
                validItemCreator = true;

                // The reply is split on semicolons. For example, "VALID;Alice;x;2020" gives buyer
                // "Alice" and generateDate "2020"; the part at index 2 is not used.
                String[] sReponse = str.split(";");

                buyer = sReponse[1];
                generateDate = sReponse[3];
            } else {
                // Any reply that matches none of the known strings, including an empty body, is
                // treated as a page error.
                errorType = ItemManager.ErrorType.PAGE_ERROR;
            }
        } catch (IOException e) {
            // Stack traces are printed only when debug is set; otherwise the failure shows only
            // through errorType.
            if(debug) {
                e.printStackTrace();
            }

            validItemCreator = false;
            errorType = ItemManager.ErrorType.PAGE_ERROR;
        }
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getGenerateDate() {
        return generateDate;
    }

    /**
     * Affects only whether setLenguague prints the IOException stack trace.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

}
