/*
 * Reads and writes the settings of each crate under the CRATES.<crate> path of the crate file,
 * builds crate and key items from those settings, and hands out keys, crates and prizes to
 * players. Config setters write their values and then call saveAll, so each change is persisted on
 * its own, while getters read from the file on every call with no caching. Opening a crate runs
 * through giveRandomItem, which uses getRandomItem to pick an eligible prize, removeCrateKey to
 * spend the held key, and the broadcast and sound settings. In-memory state is the list of crate
 * names filled by loadCrates and the edit map from player name to the crate that player is
 * editing. createCrate writes the default layout that the getters expect to find.
 */
package club.talrovo.crates.manager;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.ConfigFile;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CrateManager {

	/**
	 * Crate names known in memory; loadCrates only appends names found in the file, so a crate
	 * deleted from the file stays here until the list is replaced through setCrates.
	 */
	public List<String> crates = Lists.newArrayList();
	/**
	 * Maps a player name to the name of the crate that player is editing; setEditCrateName
	 * overwrites any earlier entry for the same name.
	 */
	public Map<String, String> edit = Maps.newHashMap();

	/**
	 * Taken from the plugin singleton when the manager is built; it supplies the random source
	 * used for prizes and the effect manager used by setCrateEffect.
	 */
	private Crates plugin = Crates.getInstance();

	/**
	 * Like the other config setters below, it writes the value and saves at once, so every call is
	 * a separate file write.
	 */
	public void setCrateDisplayName(String crate, String displayname) {
		CrateFile.getConfig().set("CRATES." + crate + ".DISPLAYNAME", displayname);
		CrateFile.getConfig().saveAll();
	}

	/**
	 * Acts on whatever stack the player holds, so callers must already have checked that it is
	 * this crate's key; a stack of 1 is replaced by air, and a stack of 5 becomes 4.
	 */
	public void removeCrateKey(Player p) {
		if (p.getItemInHand().getAmount() <= 1) {
			p.setItemInHand(new ItemStack(Material.AIR, 1));
		} else {
			p.getItemInHand().setAmount(p.getItemInHand().getAmount() - 1);
		}
	}

	public String getCrateKeyDefaultDisplayName(String crate) {
		return "&8[&b" + crate + " &7Key&8]";
	}

	public void giveKeyPlayer(String crate, int amount, Player p) {
		if (p.getInventory().firstEmpty() < 0) {// Check if player inventory is full or not
			// If yes drop the item on the player feet
			p.getWorld().dropItem(p.getLocation(), getKey(crate, amount));
		} else {
			p.getInventory().addItem(getKey(crate, amount)).values().forEach(left -> p.getWorld().dropItem(p.getLocation(), left));// Else add the key in the player inventory, dropping what does not fit
		}

		// The RECEIVED-KEY template gets {crate} and {amount} replaced, so giving 3 keys of crate
		// "vote" puts "3" and "vote" into the sent text.
		p.sendMessage(CC.translate(Objects.requireNonNull(Language.getMessageConfig()).getString("CRATE.RECEIVED-KEY")
				.replace("{crate}", crate).replace("{amount}", String.valueOf(amount))));// Get the message from the config and send it to the player
	}

	public void setCrateKeySoundStatus(String crate, boolean status) {
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.SOUND.ENABLE", status);
		CrateFile.getConfig().saveAll();
	}

	// COMMANDS

	public boolean getStatusItemCommands(String crate, String itemName) {
		// getBoolean gives false when the flag is missing, so an item without COMMAND.ENABLE is
		// handed over as an item rather than run as commands.
		return CrateFile.getConfig().getBoolean("CRATES." + crate + ".INVENTORY.ITEMS." + itemName + ".COMMAND.ENABLE");
	}

	public void setStatusItemCommands(String crate, String itemName, boolean set) {
		CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + itemName + ".COMMAND.ENABLE", set);
		CrateFile.getConfig().saveAll();
	}

	public String getCrateKeyDefaultSound() {
		return "FIREWORK_LAUNCH";
	}

	/**
	 * Returns 0 when INVENTORY.SLOTS is not set.
	 */
	public int getCrateSize(String crate) {
		return CrateFile.getConfig().getInt("CRATES." + crate + ".INVENTORY.SLOTS");
	}

	/**
	 * Returns its argument unchanged; getCrate passes 1, so a crate item is always a single item.
	 */
	public int getCrateAmount(int i) {
		return i;
	}

	// CHANCE

	public void giveRandomItem(Player p, String crate) {
		// Shows the EMPTY message when the item section has no keys or getRandomItem finds no
		// eligible prize, so nothing is consumed for a crate whose prizes are all air, glass panes
		// or zero-chance.
		if (CrateFile.getConfig().getConfigurationSection("CRATES." + crate + ".INVENTORY.ITEMS").getKeys(false)
				.isEmpty() || getRandomItem(crate) == null) {
			p.sendMessage(CC.translate(Objects.requireNonNull(Language.getMessageConfig()).getString("CRATE.EMPTY")
					.replace("{crate}", crate)));
		} else {
			// The full-inventory check comes before removeCrateKey, so a player with no free slot
			// keeps the key and only gets the INVENTORY-FULL message.
			if (p.getInventory().firstEmpty() < 0) {
				p.sendMessage(CC.translate(Objects.requireNonNull(Language.getMessageConfig())
						.getString("CRATE.INVENTORY-FULL")));
			} else {
				// The key is spent before any prize is drawn, so if a later step throws, the key
				// is already gone.
				removeCrateKey(p);

				if (isCrateBroadcastMessage(crate)) {// Check if the broadcast is enabled or not
					Bukkit.broadcastMessage(CC.translate(getCrateBroadcastMessage(crate)
							.replace("{player}", p.getName()).replace("{crate}", crate)));
				}

				if (isCrateKeySound(crate)) {
					p.playSound(p.getLocation(), getCrateKeySound(crate), 1, 1);
				}

				// Runs until PRIZE-AMOUNT prizes have been accepted; a rejected draw decrements i
				// so the same slot is drawn again, and a prize amount of 0 or less gives nothing
				// even though the key was spent.
				for (int i = 0; i < getCratePrizeAmount(crate); i++) {
					// Drawn fresh for each attempt and compared against the chosen item's CHANCE
					// as a percentage out of 100.
					double random = plugin.getRandom().nextDouble(0, 100);
					String item = getRandomItem(crate);
					// Cloned so that adding the prize to the inventory cannot change the stack
					// held in the loaded config.
					ItemStack is = CrateFile.getConfig().getItemStack("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".ITEM").clone();

					double chance = CrateFile.getConfig().getDouble("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".CHANCE");

					// getRandomItem already skips items whose chance is not above 0, so this
					// branch only repeats the draw if such an item were picked.
					if (chance == 0) {
						i--;
					} else if (random > chance) {
						i--;
					} else {
						// A command prize replaces the item: every listed command runs from the
						// console with {player} replaced by the opener's name, and the stored item
						// is not given.
						if (getStatusItemCommands(crate, item)) {
							CrateFile.getConfig()
									.getStringList("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".COMMAND.COMMANDS")
									.forEach(cmd -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
											cmd.replace("{player}", p.getName())));
						} else {
							// addItem returns the stacks that did not fit, and each of those is
							// dropped at the player's feet.
							p.getInventory().addItem(is).values().forEach(left -> p.getWorld().dropItem(p.getLocation(), left));
						}
					}
				}
				// Pushes the changed inventory to the client after the key removal and all prizes
				// are applied.
				p.updateInventory();
			}
		}
	}

	/**
	 * Leftovers that do not fit in the inventory are dropped at the player's location instead of
	 * being lost.
	 */
	public void giveCrate(String crate, Player p) {
		p.getInventory().addItem(getCrate(crate)).values().forEach(left -> p.getWorld().dropItem(p.getLocation(), left));
	}

	public Map<String, String> getEdit() {
		return edit;
	}

	/**
	 * Material and data come from ITEM.MATERIAL and ITEM.DATA, so an unknown material name or
	 * non-numeric data makes building the item throw.
	 */
	public ItemStack getCrate(final String crate) {
		ItemStack is = new ItemStack(getCrateMaterial(crate), getCrateAmount(1), getCrateData(crate));
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(CC.translate(getCrateDisplayName(crate)));
		meta.setLore(CC.translate(getCrateLore(crate)));
		is.setItemMeta(meta);
		return is;
	}

	public List<String> getCrateLore(String crate) {
		return CrateFile.getConfig().getStringList("CRATES." + crate + ".LORE");
	}

	public void setCrateHologramItem(String crate, String material, int data) {
		CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.ITEM.MATERIAL", material);
		CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.ITEM.DATA", data);
		CrateFile.getConfig().saveAll();
	}

	public List<String> getCrateHologramLines(String crate) {
		return CrateFile.getConfig().getStringList("CRATES." + crate + ".HOLOGRAM.LINES");
	}

	public int getCrateKeyEnchantLevel(String crate) {
		return CrateFile.getConfig().getInt("CRATES." + crate + ".KEY.ENCHANT.LEVEL");
	}

	public void setCrateBroadcastMessage(String crate, String message) {
		CrateFile.getConfig().set("CRATES." + crate + ".BROADCAST.MESSAGE", message);
		CrateFile.getConfig().saveAll();
	}

	/**
	 * Material.valueOf throws IllegalArgumentException when the stored name is not a Material
	 * constant, and fails on a missing value as well.
	 */
	public Material getCrateHologramMaterial(String crate) {
		return Material.valueOf(CrateFile.getConfig().getString("CRATES." + crate + ".HOLOGRAM.ITEM.MATERIAL"));
	}

	/**
	 * Builds a separate key stack for each online player and uses the RECEIVED-KEY-ALL template,
	 * with the same full-inventory handling as giveKeyPlayer.
	 */
	public void giveKeyAll(String crate, int amount) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.getInventory().firstEmpty() < 0) {// Check if player inventory is full or not
				// If yes drop the item on the player feet
				player.getWorld().dropItem(player.getLocation(), getKey(crate, amount));
			} else {
				player.getInventory().addItem(getKey(crate, amount)).values().forEach(left -> player.getWorld().dropItem(player.getLocation(), left));// Else add the key in the player inventory, dropping what does not fit
			}

			player.sendMessage(CC.translate(Objects.requireNonNull(Language.getMessageConfig())
					.getString("CRATE.RECEIVED-KEY-ALL").replace("{crate}", crate).replace("{amount}", String.valueOf(amount))));// Get the message from the config and send it to the player
		}
	}

	public void setCrateKeyEnchantStatus(String crate, boolean status) {
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ENCHANT.ENABLE", status);
		CrateFile.getConfig().saveAll();
	}

	// Key

	public boolean isCrateKeyEnchant(String crate) {
		return CrateFile.getConfig().getBoolean("CRATES." + crate + ".KEY.ENCHANT.ENABLE");
	}

	/**
	 * getKeys(false) returns only the direct item ids such as "1", not their nested ITEM, CHANCE
	 * or COMMAND paths.
	 */
	public Set<String> getListCrateItems(String crate) {
		return CrateFile.getConfig().getConfigurationSection("CRATES." + crate + ".INVENTORY.ITEMS").getKeys(false);
	}

	public List<String> getCrateKeyDefaultLore(String crate) {
		List<String> lore = new ArrayList<>();
		lore.add("&7&oRight click on the " + crate + " Crate to open the Key.");
		return lore;
	}

	public String getCrateKeyDefaultEnchant() {
		return "DURABILITY";
	}

	/**
	 * Collects the prize ids that can be given and returns one of them uniformly at random, or
	 * null when none qualify.
	 */
	private String getRandomItem(String crate) {
		List<String> listRandomTmp = Lists.newArrayList();
		CrateFile.getConfig().getConfigurationSection("CRATES." + crate + ".INVENTORY.ITEMS").getKeys(false)
				.forEach(item -> {
					ItemStack is = CrateFile.getConfig().getItemStack("CRATES." + crate + ".INVENTORY.ITEMS." + item + ".ITEM");
					if (is != null) {
						is = is.clone();
						// Air and stained glass panes are excluded, as is any item whose CHANCE is
						// 0 or less, so these entries can sit in the crate inventory without ever
						// being drawn.
						if (!is.getType().equals(Material.AIR) && !is.getType().equals(Material.STAINED_GLASS_PANE)
								&& getItemChance(crate, item) > 0) {
							listRandomTmp.add(item);
						}
					}
				});

		// With three eligible ids, nextInt(3) yields 0, 1 or 2, so each id is returned with equal
		// weight regardless of its chance.
		return listRandomTmp.isEmpty() ? null : listRandomTmp.get(plugin.getRandom().nextInt(listRandomTmp.size()));
	}

	public short getCrateKeyData(String crate) {
		// Data is written as an int by setCrateKeyItem and read back through its text form; values
		// outside -32768 to 32767 or non-numeric text make parseShort throw NumberFormatException.
		return Short.parseShort(CrateFile.getConfig().getString("CRATES." + crate + ".KEY.ITEM.DATA"));
	}

	public String getCrateKeyEnchant(String crate) {
		return CrateFile.getConfig().getString("CRATES." + crate + ".KEY.ENCHANT.TYPE");
	}

	public short getCrateHologramData(String crate) {
		return Short.parseShort(CrateFile.getConfig().getString("CRATES." + crate + ".HOLOGRAM.ITEM.DATA"));
	}

	public void setCrateKeyItem(String crate, String material, int data) {
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ITEM.MATERIAL", material);
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ITEM.DATA", data);
		CrateFile.getConfig().saveAll();
	}

	public Material getCrateMaterial(String crate) {
		return Material.valueOf(CrateFile.getConfig().getString("CRATES." + crate + ".ITEM.MATERIAL"));
	}

	public String getCrateEditDisplayName(String crate) {
		return CC.translate(getCrateDisplayName(crate) + " &r(E)");
	}

	/**
	 * Rebuilds the block position saved by setCrateLocation; the world is looked up by name, so it
	 * must be loaded for the Location to refer to it.
	 */
	public Location getCrateLocation(String crate, String locationName) {
		String world = CrateFile.getConfig().getString("CRATES." + crate + ".LOCATIONS." + locationName + ".WORLD");
		int x = CrateFile.getConfig().getInt("CRATES." + crate + ".LOCATIONS." + locationName + ".X");
		int y = CrateFile.getConfig().getInt("CRATES." + crate + ".LOCATIONS." + locationName + ".Y");
		int z = CrateFile.getConfig().getInt("CRATES." + crate + ".LOCATIONS." + locationName + ".Z");

		return new Location(Bukkit.getWorld(world), x, y, z);
	}

	public void setCrateBroadcastStatus(String crate, boolean status) {
		CrateFile.getConfig().set("CRATES." + crate + ".BROADCAST.ENABLE", status);
		CrateFile.getConfig().saveAll();
	}

	public Material getCrateKeyMaterial(String crate) {
		return Material.valueOf(CrateFile.getConfig().getString("CRATES." + crate + ".KEY.ITEM.MATERIAL"));
	}

	public short getCrateData(String crate) {
		return Short.parseShort(CrateFile.getConfig().getString("CRATES." + crate + ".ITEM.DATA"));
	}

	/**
	 * Starts the effect only when both EFFECT.TYPE and the named location exist, passing the
	 * stored type string straight to the effect manager.
	 */
	public void setCrateEffect(String crate, String locationName, Location location) {
		if (CrateFile.getConfig().get("CRATES." + crate + ".EFFECT.TYPE") != null
				&& CrateFile.getConfig().get("CRATES." + crate + ".LOCATIONS." + locationName) != null) {
			String effectType = CrateFile.getConfig().getString("CRATES." + crate + ".EFFECT.TYPE");
			plugin.getEffectManager().setEffectType(crate, effectType, locationName, location);
		}
	}

	/**
	 * Returns null when the player has no entry in the edit map.
	 */
	public String getEditCrateName(Player issuer) {
		return edit.get(issuer.getName());
	}

	public void setCrates(List<String> crates) {
		this.crates = crates;
	}

	public void setCrateHologramItemStatus(String crate, boolean status) {
		CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.ITEM.ENABLE", status);
		CrateFile.getConfig().saveAll();
	}

	public void setCrateKeyEnchantLevel(String crate, int level) {
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ENCHANT.LEVEL", level);
		CrateFile.getConfig().saveAll();
	}

	public void setPlugin(Crates plugin) {
		this.plugin = plugin;
	}

	public boolean isCrateBroadcastMessage(String crate) {
		return CrateFile.getConfig().getBoolean("CRATES." + crate + ".BROADCAST.ENABLE");
	}

	public String getCrateKeyDisplayName(String crate) {
		return CrateFile.getConfig().getString("CRATES." + crate + ".KEY.DISPLAYNAME");
	}

	public void setCrateItem(String crate, String material, int data) {
		CrateFile.getConfig().set("CRATES." + crate + ".ITEM.MATERIAL", material);
		CrateFile.getConfig().set("CRATES." + crate + ".ITEM.DATA", data);
		CrateFile.getConfig().saveAll();
	}

	public String getCrateBroadcastMessage(String crate) {
		return CrateFile.getConfig().getString("CRATES." + crate + ".BROADCAST.MESSAGE");
	}

	public void setCrateKeyDisplayName(String crate, String displayname) {
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.DISPLAYNAME", displayname);
		CrateFile.getConfig().saveAll();
	}

	public int getCratePrizeAmount(String crate) {
		return CrateFile.getConfig().getInt("CRATES." + crate + ".PRIZE-AMOUNT");
	}

	public void setEditCrateName(Player p, String name) {
		edit.put(p.getName(), name);
	}

	public void setCratePrizeAmount(String crate, int amount) {
		CrateFile.getConfig().set("CRATES." + crate + ".PRIZE-AMOUNT", amount);
		CrateFile.getConfig().saveAll();
	}

	/**
	 * Stores block coordinates, so fractions are dropped by flooring: an X of 10.7 is saved as 10
	 * and -0.5 as -1.
	 */
	public void setCrateLocation(String crate, String locationName, Location loc) {
		CrateFile.getConfig().set("CRATES." + crate + ".LOCATIONS." + locationName + ".WORLD", loc.getWorld().getName());
		CrateFile.getConfig().set("CRATES." + crate + ".LOCATIONS." + locationName + ".X", loc.getBlockX());
		CrateFile.getConfig().set("CRATES." + crate + ".LOCATIONS." + locationName + ".Y", loc.getBlockY());
		CrateFile.getConfig().set("CRATES." + crate + ".LOCATIONS." + locationName + ".Z", loc.getBlockZ());
		CrateFile.getConfig().saveAll();
	}

	public List<String> getCrates() {
		return crates;
	}

	public Set<String> getCratesList() {
		// Lists only the top-level crate names under CRATES.
		return CrateFile.getConfig().getConfigurationSection("CRATES").getKeys(false);
	}

	public List<String> getCrateKeyLore(String crate) {
		return CrateFile.getConfig().getStringList("CRATES." + crate + ".KEY.LORE");
	}

	/**
	 * Setting the crate path to null removes its whole section, including items, key settings and
	 * locations.
	 */
	public void deleteCrate(String crate) {
		CrateFile.getConfig().set("CRATES." + crate, null);
		CrateFile.getConfig().saveAll();
	}

	public void setCrateSize(String crate, int size) {
		CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.SLOTS", size);
		CrateFile.getConfig().saveAll();
	}

	public Crates getPlugin() {
		return plugin;
	}

	public boolean isCrateHologramItem(String crate) {
		return CrateFile.getConfig().getBoolean("CRATES." + crate + ".HOLOGRAM.ITEM.ENABLE");
	}

	/**
	 * Adds each crate name from the file that is not yet in the list, so calling it twice does not
	 * create duplicates.
	 */
	public void loadCrates() {
		for (String crate : getCratesList()) {
			if (!crates.contains(crate)) {
				crates.add(crate);
			}
		}
	}

	public Sound getCrateKeySound(String crate) {
		return Sound.valueOf(CrateFile.getConfig().getString("CRATES." + crate + ".KEY.SOUND.TYPE"));
	}

	public ItemStack getDefaultCrateItem() {
		ItemStack is = new ItemStack(Material.SUGAR_CANE);
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(CC.translate("&b&lTalrovoCrates"));
		is.setItemMeta(meta);
		return is;
	}

	public String getCrateBroadcastDefaultMessage() {
		return "&d{player} &ehas been open a &d{crate} Crate&e!";
	}

	/**
	 * Cancels the scheduler task recorded for this location, if any, and then removes the location
	 * from the file.
	 */
	public void removeCrate(String crate, String locationName) {
		// The task id is read before the location section is cleared, because once it is set to
		// null the id can no longer be found and the task would keep running.
		if (CrateFile.getConfig().get("CRATES." + crate + ".LOCATIONS." + locationName + ".TASK-ID") != null) {
			int id = CrateFile.getConfig().getInt("CRATES." + crate + ".LOCATIONS." + locationName + ".TASK-ID");
			Bukkit.getServer().getScheduler().cancelTask(id);
		}

		CrateFile.getConfig().set("CRATES." + crate + ".LOCATIONS." + locationName, null);

		CrateFile.getConfig().saveAll();
	}

	public List<String> getCrateDefaultLore(String crate) {
		List<String> lore = new ArrayList<>();
		lore.add("&7&oPlace the " + crate + " Crate.");
		return lore;
	}

	public void setEdit(Map<String, String> edit) {
		this.edit = edit;
	}

	public void setCrateKeyEnchant(String crate, String enchantType) {
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ENCHANT.TYPE", enchantType);
		CrateFile.getConfig().saveAll();
	}

	public Set<String> getCrateLocationList(String crate) {
		return CrateFile.getConfig().getConfigurationSection("CRATES." + crate + ".LOCATIONS").getKeys(false);
	}

	/**
	 * Writes a full default layout for a new crate and saves once at the end; calling it for an
	 * existing name overwrites these paths with defaults.
	 */
	public void createCrate(String crate) {
		CrateFile.getConfig().set("CRATES." + crate + ".EFFECT-TYPE", "");
		CrateFile.getConfig().set("CRATES." + crate + ".PRIZE-AMOUNT", 1);
		CrateFile.getConfig().set("CRATES." + crate + ".BROADCAST.ENABLE", true);
		CrateFile.getConfig().set("CRATES." + crate + ".BROADCAST.MESSAGE", getCrateBroadcastDefaultMessage());

		CrateFile.getConfig().set("CRATES." + crate + ".DISPLAYNAME", getCrateDefaultDisplayName(crate));
		CrateFile.getConfig().set("CRATES." + crate + ".ITEM.MATERIAL", "CHEST");
		CrateFile.getConfig().set("CRATES." + crate + ".ITEM.DATA", 0);
		CrateFile.getConfig().set("CRATES." + crate + ".LORE", getCrateDefaultLore(crate));

		CrateFile.getConfig().set("CRATES." + crate + ".KEY.DISPLAYNAME", getCrateKeyDefaultDisplayName(crate));
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ITEM.MATERIAL", "TRIPWIRE_HOOK");
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ITEM.DATA", 0);
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.SOUND.ENABLE", true);
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.SOUND.TYPE", getCrateKeyDefaultSound());
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ENCHANT.ENABLE", true);
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ENCHANT.TYPE", getCrateKeyDefaultEnchant());
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.ENCHANT.LEVEL", 5);
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.LORE", getCrateKeyDefaultLore(crate));

		CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.ITEM.ENABLE", true);
		CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.ITEM.MATERIAL", "SUGAR");
		CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.ITEM.DATA", 0);
		// Hologram lines and an empty LIST section are written only when CRATE-HOLOGRAMS is
		// enabled in the main config.
		if (ConfigFile.getConfig().getBoolean("CRATE-HOLOGRAMS")) {
			CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.LINES", getCrateDefaultHologram());
			CrateFile.getConfig().set("CRATES." + crate + ".HOLOGRAM.LIST", Collections.EMPTY_MAP);
		}

		CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.SLOTS", 27);
		// Seeds one prize under id "1": the default sugar cane item at a 50.0 chance, given as an
		// item since its command flag is false.
		CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + 1 + ".ITEM", getDefaultCrateItem());
		CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + 1 + ".CHANCE", 50.0D);
		CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + 1 + ".COMMAND.ENABLE", false);
		CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + 1 + ".COMMAND.COMMANDS",
				Collections.EMPTY_MAP);

		// An empty map creates the LOCATIONS section so that getCrateLocationList has a section to
		// read before any location is set.
		CrateFile.getConfig().set("CRATES." + crate + ".LOCATIONS", Collections.EMPTY_MAP);

		CrateFile.getConfig().saveAll();
	}

	public void setCrateKeySound(String crate, String type) {
		CrateFile.getConfig().set("CRATES." + crate + ".KEY.SOUND.TYPE", type);
		CrateFile.getConfig().saveAll();
	}

	/**
	 * Builds a stack of the requested amount from KEY.ITEM settings, with display name and lore
	 * passed through CC.translate.
	 */
	public ItemStack getKey(String crate, int amount) {
		ItemStack is = new ItemStack(getCrateKeyMaterial(crate), amount, getCrateKeyData(crate));
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(CC.translate(getCrateKeyDisplayName(crate)));
		meta.setLore(CC.translate(getCrateKeyLore(crate)));

		if (isCrateKeyEnchant(crate)) {
			// The true flag lets the level exceed the enchantment's normal maximum, so the default
			// DURABILITY at level 5 is applied as 5.
			meta.addEnchant(Enchantment.getByName(getCrateKeyEnchant(crate)), getCrateKeyEnchantLevel(crate), true);
		}

		is.setItemMeta(meta);

		return is;
	}

	public String getCrateDefaultDisplayName(String name) {
		return "&8[&b" + name + " &7Crate&8]";
	}

	/**
	 * Returns "none" when EFFECT.TYPE is missing or an empty string, and the stored text
	 * otherwise.
	 */
	public String getCrateEffectType(String crate) {
		if (CrateFile.getConfig().get("CRATES." + crate + ".EFFECT.TYPE") == null) {
			return "none";
		} else {
			if (CrateFile.getConfig().getString("CRATES." + crate + ".EFFECT.TYPE").isEmpty()) {
				return "none";
			} else {
				return CrateFile.getConfig().getString("CRATES." + crate + ".EFFECT.TYPE");
			}
		}
	}

	public String getCrateDisplayName(String crate) {
		return CC.translate(CrateFile.getConfig().getString("CRATES." + crate + ".DISPLAYNAME"));
	}

	public boolean isCrateKeySound(String crate) {
		return CrateFile.getConfig().getBoolean("CRATES." + crate + ".KEY.SOUND.ENABLE");
	}

	public List<String> getCrateDefaultHologram() {
		List<String> lines = new ArrayList<>();
		lines.add("{crate}");
		lines.add("&7Left-Click to open");
		lines.add("&7Right-Click to preview");
		return lines;
	}

	/**
	 * getDouble yields 0 when CHANCE is missing, and getRandomItem then treats the item as never
	 * drawable.
	 */
	public double getItemChance(String crate, String itemName) {
		return CrateFile.getConfig().getDouble("CRATES." + crate + ".INVENTORY.ITEMS." + itemName + ".CHANCE");
	}

}
