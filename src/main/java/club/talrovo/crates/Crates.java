/*
 * Acts as the plugin's entry point and service holder. On enable it first creates any missing
 * language files, then builds the managers, then registers the command and listeners, and then
 * loads holograms, crates and effects. Last, it fills in CHANCE and COMMAND entries that are
 * missing from the crate config and saves it. The static instance is set at the start of onEnable
 * and cleared in onDisable, so other classes reach the managers through getInstance only while the
 * plugin is enabled. The order matters because the backfill steps read the crate manager, which
 * must already exist and have loaded its crates.
 */
package club.talrovo.crates;

import club.talrovo.crates.commands.CrateCommand;
import club.talrovo.crates.file.ConfigFile;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.listener.CrateKeyListener;
import club.talrovo.crates.listener.CrateListener;
import club.talrovo.crates.listener.EditCrateListener;
import club.talrovo.crates.manager.CrateManager;
import club.talrovo.crates.manager.EffectManager;
import club.talrovo.crates.manager.GUIManager;
import club.talrovo.crates.manager.HologramManager;
import club.talrovo.crates.manager.ItemManager;
import club.talrovo.crates.utilities.language.Language;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Crates extends JavaPlugin {

    /**
     * Field initialisers run before the constructor body, so both language files live in a "lang"
     * subfolder of the data folder from the moment the plugin object exists.
     */
    public File file_es = new File(this.getDataFolder() + "/lang/", "lang_es.yml");
    public File file_en = new File(this.getDataFolder() + "/lang/", "lang_en.yml");

    /**
     * Loaded at construction; when the file does not exist yet, Bukkit's loadConfiguration yields
     * an empty configuration, which registerFiles later fills with defaults.
     */
    public YamlConfiguration lang_es = YamlConfiguration.loadConfiguration(this.file_es);
    public YamlConfiguration lang_en = YamlConfiguration.loadConfiguration(this.file_en);

    private GUIManager guiManager;
    private static Crates instance;
    private ItemManager itemManager;
    private HologramManager hologramManager;
    private EffectManager effectManager;
    /**
     * Captured once in the constructor and handed out through getRandom.
     */
    private ThreadLocalRandom random;
    private CrateManager crateManager;

    @Override
    public void onEnable() {

        // Set before anything else in onEnable, so code constructed below that calls getInstance
        // sees this plugin rather than null.
        instance = this;

        // Only creates the files here; the language defaults are written by a task scheduled for
        // 20 ticks later, which runs after onEnable has returned.
        this.registerFiles();
        this.loadManagers();
        this.loadCommands();
        this.loadListeners();

        // Holograms, crates and effects load only after loadManagers has built the managers;
        // calling these earlier would hit null fields.
        this.getHologramManager().loadHolograms();

        this.getCrateManager().loadCrates();

        this.getEffectManager().loadAllCratesEffects();

        // The backfill runs after loadCrates, because both steps walk the crate manager's crate
        // and item lists.
        this.loadChanceForItems();
        this.loadBooleanWithCommandForItems();
    }

    public Crates() {
        this.random = ThreadLocalRandom.current();
    }
    @Override
    public void onDisable() {
        // Cleared so that getInstance returns null once the plugin is disabled.
        instance = null;
    }

    private void loadManagers() {
        this.crateManager = new CrateManager();
        this.guiManager = new GUIManager();
        this.hologramManager = new HologramManager();
        this.itemManager = new ItemManager();
        this.effectManager = new EffectManager();
    }

    // Gives every non-glass-pane item without a chance a default chance of 50
    private void loadChanceForItems() {
        // Walks every crate and every item key in it. For crate "Vote" and item "3", the path
        // checked is "CRATES.Vote.INVENTORY.ITEMS.3.CHANCE".
        this.crateManager.getCratesList().forEach(crate -> this.crateManager.getListCrateItems(crate).forEach(item -> {
            if (CrateFile.getConfig().get("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".CHANCE") == null) {
                ItemStack itemStack = CrateFile.getConfig().getItemStack("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".ITEM").clone();
                // Stained glass panes never receive a CHANCE entry; only other item types are
                // filled in.
                if (!itemStack.getType().equals(Material.STAINED_GLASS_PANE)) {
                    CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".CHANCE", 50D);
                }
            }
        }));
        // Saves once, after every crate has been visited, whether or not any entry was added.
        CrateFile.getConfig().saveAll();
    }

    // Gives every non-glass-pane item without a command section a disabled, empty one
    private void loadBooleanWithCommandForItems() {
        this.crateManager.getCratesList().forEach(crate -> this.crateManager.getListCrateItems(crate).forEach(item -> {
            // Tests only whether the whole COMMAND section is missing, so an existing section is
            // left as it is even if it lacks ENABLE or COMMANDS.
            if (CrateFile.getConfig().get("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".COMMAND") == null) {
                ItemStack itemStack = CrateFile.getConfig().getItemStack("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".ITEM").clone();
                if (!itemStack.getType().equals(Material.STAINED_GLASS_PANE)) {
                    // New entries start disabled and with an empty COMMANDS map, so an item that
                    // gets backfilled runs no commands.
                    CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".COMMAND.ENABLE", false);
                    CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".COMMAND.COMMANDS", Collections.EMPTY_MAP);
                }
            }
        }));
        CrateFile.getConfig().saveAll();
    }

    private void loadCommands() {
        new CrateCommand();
    }

    private void loadListeners() {
        new CrateListener();
        new EditCrateListener();
        new CrateKeyListener();
    }

    /**
     * Acts only on files that are missing; an existing file keeps the contents loaded at
     * construction. For a new file it creates the folder and an empty file, then after 20 ticks
     * lets Language write the defaults into the in-memory config, saves it to disk and reloads it.
     */
    private void registerFiles() {
        // config.yml and crates.yml come first: the language choice and every manager read them.
        new ConfigFile();
        new CrateFile();
        if (!this.file_es.exists()) {
            this.file_es.getParentFile().mkdirs();
            try {
                this.file_es.createNewFile();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Language.setLanguageES(lang_es);
                        try {
                            // Saving before loading makes the reload read back exactly the
                            // defaults that Language has just set.
                            lang_es.save(file_es);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            lang_es.load(file_es);
                        } catch (InvalidConfigurationException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.runTaskLater(this, 20L);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The English file goes through the same create-then-fill sequence, independent of the
        // Spanish one.
        if (!this.file_en.exists()) {
            this.file_en.getParentFile().mkdirs();
            try {
                this.file_en.createNewFile();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Language.setLanguageEN(lang_en);
                        try {
                            lang_en.save(file_en);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            lang_en.load(file_en);
                        } catch (InvalidConfigurationException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.runTaskLater(this, 20L);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null before onEnable and after onDisable.
     */
    public static Crates getInstance() {
        return instance;
    }

    public YamlConfiguration getLang_en() {
        return this.lang_en;
    }

    public void setLang_en(YamlConfiguration lang_en) {
        this.lang_en = lang_en;
    }

    public YamlConfiguration getLang_es() {
        return this.lang_es;
    }

    public void setLang_es(YamlConfiguration lang_es) {
        this.lang_es = lang_es;
    }

    public File getFile_es() {
        return this.file_es;
    }

    public void setFile_es(File file_es) {
        this.file_es = file_es;
    }

    public File getFile_en() {
        return this.file_en;
    }

    public void setFile_en(File file_en) {
        this.file_en = file_en;
    }

    public GUIManager getGuiManager() {
        return this.guiManager;
    }

    public void setGuiManager(GUIManager guiManager) {
        this.guiManager = guiManager;
    }

    public ItemManager getItemManager() {
        return this.itemManager;
    }

    public void setItemManager(ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    public HologramManager getHologramManager() {
        return this.hologramManager;
    }

    public void setHologramManager(HologramManager hologramManager) {
        this.hologramManager = hologramManager;
    }

    public EffectManager getEffectManager() {
        return this.effectManager;
    }

    public void setEffectManager(EffectManager effectManager) {
        this.effectManager = effectManager;
    }

    public ThreadLocalRandom getRandom() {
        return this.random;
    }

    public void setRandom(ThreadLocalRandom random) {
        this.random = random;
    }

    public CrateManager getCrateManager() {
        return this.crateManager;
    }

    public void setCrateManager(CrateManager crateManager) {
        this.crateManager = crateManager;
    }

}
