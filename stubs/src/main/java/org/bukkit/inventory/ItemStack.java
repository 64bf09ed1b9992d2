// Stand-in for Bukkit's ItemStack: every meta is Damageable, and getItemMeta gives a copy.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit's equals and hashCode compare content, but here neither is overridden, so stacks compare
 * by identity.
 */
public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Never null here, even for AIR, where Bukkit gives null.
     */
    public ItemMeta getItemMeta() {
        return meta.copy();
    }

    /**
     * Always returns true, while Bukkit returns false when the meta does not suit the material.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? new Meta() : ((Meta) meta).copy();
        return true;
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return enchantments.containsKey(enchantment);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public String toString() {
        String text = type + " x" + amount + (meta.damage > 0 ? " damage " + meta.damage : "");
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) text += " " + entry.getKey() + ":" + entry.getValue();
        return meta.hasLore() ? text + " lore " + meta.lore : text;
    }

    private static final class Meta implements Damageable {
        private List<String> lore;
        private int damage;

        Meta copy() {
            Meta copy = new Meta();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.damage = damage;
            return copy;
        }

        @Override
        public boolean hasLore() {
            return lore != null && !lore.isEmpty();
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public int getDamage() {
            return damage;
        }

        @Override
        public void setDamage(int damage) {
            this.damage = damage;
        }
    }
}
