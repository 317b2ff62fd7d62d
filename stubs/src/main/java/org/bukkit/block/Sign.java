/* Stand-in for the Bukkit API: a snapshot of a sign's four lines; update() writes them back to the block. */
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines;

    Sign(Block block) {
        super(block);
        this.lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean update() {
        System.arraycopy(lines, 0, getBlock().lines, 0, lines.length);
        return true;
    }
}
