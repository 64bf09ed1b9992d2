// Stand-in for a live container or player inventory: a stack whose amount reaches 0 is gone.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class StandInInventory implements Inventory {
    final ItemStack[] slots;

    StandInInventory(int size) {
        slots = new ItemStack[size];
    }

    @Override
    public Iterator<ItemStack> iterator() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getAmount() <= 0) slots[i] = null;
        }
        return Arrays.asList(slots).iterator();
    }

    /** Puts each stack into the first free slot; the stacks that find none are given back. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            iterator();
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) left.put(i, items[i]);
            else slots[free] = items[i];
        }
        return left;
    }

    ItemStack first() {
        for (ItemStack stack : this) {
            if (stack != null) return stack;
        }
        return null;
    }
}
