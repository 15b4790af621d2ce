/*
 * Draws a read-only status panel for one network monitor, identified only by the block position
 * passed to the constructor. method_25426 centres the fixed 210×236 panel and stores its corner in
 * guiLeft/guiTop, which every render call reads, so it must run before render. Each frame, getBE
 * looks the block entity up again in the client world and reads its public fields; the screen
 * never writes to it. The five section renderers are chained: each takes the current y, draws its
 * rows and returns the next y, and render draws a divider there and adds a 4-pixel gap before the
 * next section.
 */
package com.midadex.ommoran_extraction.client.screen;

import com.midadex.ommoran_extraction.block.entity.NetworkMonitorBlockEntity;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Status panel for the network monitor.
 *
 * <p>The screen is entirely passive (informational only) — it renders
 * the data held by the {@link NetworkMonitorBlockEntity} at its position.
 *
 * <p>Sections displayed:
 * <ul>
 *   <li><b>Power</b> — progress bar (green/amber/red based on fill),
 *       total stored / total max, input vs. drain per tick.</li>
 *   <li><b>Generators</b> — per-type counts with colour-coded dots.</li>
 *   <li><b>Storage</b> — blue progress bar, used / total slots, count
 *       of connected Resource Lockers.</li>
 *   <li><b>Network</b> — Overclocker count (active), Hazmat Handler
 *       count (holding).</li>
 *   <li><b>Extraction</b> — live phase label, depth bar and depth %,
 *       session progress while extracting.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class NetworkMonitorScreen extends class_437 {

    // ── Layout ─────────────────────────────────────────────────────────────

    private static final int GUI_W = 210;
    /**
     * With all three generator rows present, the last extraction text line starts 218 pixels below
     * the top, so the content fits inside 236.
     */
    private static final int GUI_H = 236;
    /**
     * Both sides are inset by this amount, so every bar is GUI_W - 2 * PAD = 190 pixels wide.
     */
    private static final int PAD   = 10;
    /**
     * Bars are 9 tall while rows advance by 11, which leaves a 2-pixel gap under each bar.
     */
    private static final int BAR_H = 9;

    // ── Palette ────────────────────────────────────────────────────────────

    private static final int C_BG           = 0xFF0D0D1A;
    /**
     * Palette values carry a 0xFF top byte, unlike the 0xC0 value used for the dimming overlay in
     * render.
     */
    private static final int C_PANEL        = 0xFF131326;
    private static final int C_BORDER       = 0xFF3D3D6B;
    private static final int C_DIVIDER      = 0xFF2A2A4A;
    private static final int C_TITLE        = 0xFFE8E8FF;
    private static final int C_HEADER       = 0xFFAAAACC;
    private static final int C_WHITE        = 0xFFFFFFFF;
    private static final int C_GRAY         = 0xFF888899;
    private static final int C_POWER        = 0xFFFFD700;   // yellow
    private static final int C_GEN          = 0xFF7CFC00;   // green
    private static final int C_STORAGE      = 0xFF00BFFF;   // blue
    private static final int C_NETWORK      = 0xFFDA70D6;   // orchid
    private static final int C_EXTRACT      = 0xFFFF8C00;   // orange

    // Generator type dot colours
    private static final int C_GEN_BASIC    = 0xFFCCCCCC;
    private static final int C_GEN_INF      = 0xFFFFD700;
    private static final int C_GEN_COMB     = 0xFFFF6600;
    private static final int C_GEN_MAGMA    = 0xFFFF3300;
    private static final int C_GEN_KILL     = 0xFFAA00FF;

    // Bar colours
    private static final int C_BAR_BG       = 0xFF1A1A30;
    /**
     * The power-bar tests are strict less-than, so a ratio of exactly 0.25 picks C_BAR_MED and
     * exactly 0.60 picks C_BAR_FULL.
     */
    private static final int C_BAR_FULL     = 0xFF00CC44;   // >= 60 %
    private static final int C_BAR_MED      = 0xFFFFAA00;   // 25–60 %
    private static final int C_BAR_LOW      = 0xFFCC2200;   // < 25 %
    /**
     * The second shade of each pair (BLUE2, ORG2) is painted as a 2-pixel stripe across the top of
     * the fill.
     */
    private static final int C_BAR_BLUE     = 0xFF2255DD;
    private static final int C_BAR_BLUE2    = 0xFF5599FF;
    private static final int C_BAR_ORG      = 0xFFDD6600;
    private static final int C_BAR_ORG2     = 0xFFFFAA33;
    private static final int C_INFINITE     = 0xFFFFD700;

    // ── State ──────────────────────────────────────────────────────────────

    private final class_2338 monitorPos;
    /**
     * guiLeft and guiTop are recomputed whenever method_25426 runs, so the panel stays centred for
     * the current width and height.
     */
    private int guiLeft;
    private int guiTop;

    // ── Constructor ────────────────────────────────────────────────────────

    public NetworkMonitorScreen(class_2338 monitorPos) {
        // The panel draws its own hard-coded "NETWORK MONITOR" heading rather than this
        // translatable title.
        super(class_2561.method_43471("screen.ommoran_extraction.network_monitor"));
        // Only the position is kept, not the block entity, so a removed or replaced block is
        // noticed on the next frame.
        this.monitorPos = monitorPos;
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        // Integer centring: with a width of 427 the panel starts at (427 - 210) / 2 = 108, and a
        // width below 210 gives a negative left edge.
        guiLeft = (this.field_22789  - GUI_W) / 2;
        guiTop  = (this.field_22790 - GUI_H) / 2;
        // No widgets — this is a purely passive display.
    }

    @Override
    public boolean method_25421() { return false; }

    /** No blur behind the panel. */
    @Override
    protected void method_57734(float delta) {}

    /** No base background: render dims the world itself, before the panel. */
    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    // ── Render ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Dim the world behind the panel.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);

        // Looked up on every frame, so the displayed numbers follow whatever the client-side block
        // entity currently holds.
        NetworkMonitorBlockEntity be = getBE();
        if (be == null) {
            // The dimming overlay has already been drawn for this frame, and nothing else is drawn
            // once method_25419 has been called.
            this.method_25419();
            return;
        }

        int x = guiLeft, y = guiTop;

        // Main panel — outer border → bg → inner panel
        ctx.method_25294(x, y, x + GUI_W, y + GUI_H, C_BG);
        ctx.method_25294(x + 1, y + 1, x + GUI_W - 1, y + GUI_H - 1, C_PANEL);
        drawBorder(ctx, x, y, GUI_W, GUI_H, C_BORDER);

        // Title bar
        ctx.method_25294(x + 1, y + 1, x + GUI_W - 1, y + 14, 0xFF1A1A40);
        drawCentred(ctx, "NETWORK MONITOR", x, y + 4, GUI_W, C_TITLE);
        hLine(ctx, x + 1, y + 14, GUI_W - 2, C_BORDER);

        // The title bar ends with a line at y + 14, and the first section starts 4 pixels below
        // it.
        int cy = y + 18;

        // ── Power Section ──────────────────────────────────────────────────
        cy = drawPowerSection(ctx, be, x, cy);
        // Each divider sits at the y the section returned, which already includes that section's
        // 2-pixel bottom gap.
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        // ── Generators Section ─────────────────────────────────────────────
        cy = drawGeneratorsSection(ctx, be, x, cy);
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        // ── Storage Section ────────────────────────────────────────────────
        cy = drawStorageSection(ctx, be, x, cy);
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        // ── Network Section ────────────────────────────────────────────────
        cy = drawNetworkSection(ctx, be, x, cy);
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        // ── Extraction Section ─────────────────────────────────────────────
        drawExtractionSection(ctx, be, x, cy);

        // The superclass render call comes last, so anything it draws lands on top of the panel.
        super.method_25394(ctx, mx, my, delta);
    }

    // ── Section renderers ──────────────────────────────────────────────────

    /** Power bar plus per-tick input and drain. */
    private int drawPowerSection(class_332 ctx, NetworkMonitorBlockEntity be, int x, int y) {
        // rx is the right edge used to right-align text.
        int lx = x + PAD;
        int rx = x + GUI_W - PAD;
        int barW = GUI_W - PAD * 2;

        drawLeft(ctx, "⚡ POWER", lx, y, C_POWER);
        y += 11;

        // When an infinite generator is present, the stored and maximum energy values are not
        // shown at all.
        if (be.hasInfiniteGen) {
            // Infinite source — show a solid label bar instead of a fill bar.
            ctx.method_25294(lx, y, lx + barW, y + BAR_H, C_INFINITE);
            drawCentred(ctx, "∞  INFINITE SOURCE", x, y + 1, GUI_W, C_BG);
        } else {
            // A maximum of zero gives ratio 0, which draws an empty bar in the low colour instead
            // of dividing by zero.
            float ratio = be.totalMaxEnergy > 0
                    ? (float) be.totalCurrentEnergy / be.totalMaxEnergy : 0f;
            // Example: 750 / 1000 gives ratio 0.75 and a fill of (int)(190 * 0.75) = 142 pixels in
            // green; the min keeps an over-full store from running past the bar.
            int fillW = (int)(barW * Math.min(ratio, 1f));

            // Choose bar colour based on fill level.
            int barColour = ratio < 0.25f ? C_BAR_LOW
                    : ratio < 0.60f ? C_BAR_MED
                    : C_BAR_FULL;

            ctx.method_25294(lx, y, lx + barW, y + BAR_H, C_BAR_BG);
            if (fillW > 0) {
                ctx.method_25294(lx, y, lx + fillW, y + BAR_H, barColour);
            }
            // The border is drawn after the fill, so it covers the fill's outer pixels.
            drawBorder(ctx, lx, y, barW, BAR_H, C_DIVIDER);

            // Energy text overlay
            String val = fmtInt(be.totalCurrentEnergy) + " / " + fmtInt(be.totalMaxEnergy);
            // The text is right-aligned over the bar at y + 1 and compacted by fmtInt, e.g. "12.3k
            // / 50.0k".
            drawRight(ctx, val, rx, y + 1, C_WHITE);
        }
        y += 11;

        // Net rate line
        if (be.hasInfiniteGen) {
            drawLeft(ctx, "In: ∞/tick", lx, y, C_GEN);
        } else {
            // The input rate is printed as the raw integer, without fmtInt.
            drawLeft(ctx, "In: " + be.energyInputPerTick + "/tick", lx, y, C_GEN);
        }
        // Any drain of zero or less is shown as "Out: 0/tick" in gray.
        if (be.energyDrainPerTick > 0) {
            drawRight(ctx, "Out: " + be.energyDrainPerTick + "/tick", rx, y, C_BAR_LOW);
        } else {
            drawRight(ctx, "Out: 0/tick", rx, y, C_GRAY);
        }
        y += 11;
        // The extra 2 pixels separate the section from the divider that render draws.
        return y + 2;
    }

    /** Generator breakdown — count per type, colour-coded. */
    private int drawGeneratorsSection(class_332 ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx = x + PAD;
        drawLeft(ctx, "⚙ GENERATORS  (" + be.genTotal + ")", lx, y, C_GEN);
        y += 11;

        // When genTotal is zero, the per-type counts are not consulted and the section returns y +
        // 13.
        if (be.genTotal == 0) {
            drawLeft(ctx, "No generators found", lx, y, C_GRAY);
            return y + 13;
        }

        // Two-column layout — each entry is a coloured dot + label + count.
        int col = 0;
        int colX = lx;
        int rowY = y;

        // drawGenType skips zero counts and returns col unchanged, so the entries shown in each
        // pair pack to the left; e.g. genBasic 0 and genInfinite 2 puts Infinite in column 0.
        col = drawGenType(ctx, "Hand Crank", be.genBasic,      C_GEN_BASIC, colX, rowY, col, x);
        col = drawGenType(ctx, "Infinite",   be.genInfinite,   C_GEN_INF,   colX, rowY, col, x);
        // The row only advances if either entry of the pair was drawn, and col resets so the next
        // pair starts in column 0.
        if (be.genBasic != 0 || be.genInfinite != 0) { rowY += 11; col = 0; }
        col = drawGenType(ctx, "Combustion", be.genCombustion, C_GEN_COMB,  colX, rowY, col, x);
        col = drawGenType(ctx, "Magma",      be.genMagma,      C_GEN_MAGMA, colX, rowY, col, x);
        if (be.genCombustion != 0 || be.genMagma != 0) { rowY += 11; col = 0; }
        // Kill Harvest takes the next free row or column; if both earlier pairs were zero, it sits
        // on the first row.
        drawGenType(ctx, "Kill Harvest", be.genKillHarvest, C_GEN_KILL, colX, rowY, col, x);
        // One row height is always reserved below rowY, even when the last row holds no entry.
        y = rowY + 11;

        return y + 2;
    }

    private int drawGenType(class_332 ctx, String name, int count,
                             int dotColor, int baseX, int baseY, int col, int panelX) {
        if (count == 0) return col;
        // Columns are 95 pixels apart, so column 1 starts at lx + 95.
        int cx = baseX + col * 95;
        // A 5×5 dot set 2 pixels down so it lines up with the text.
        ctx.method_25294(cx, baseY + 2, cx + 5, baseY + 7, dotColor);
        drawLeft(ctx, " " + name + " ×" + count, cx + 4, baseY, C_GRAY);
        // Alternates 0 → 1 → 0, so a third entry on the same row would wrap back to column 0.
        return (col + 1) % 2;
    }

    /** Resource storage — used / total slot bar. */
    private int drawStorageSection(class_332 ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx = x + PAD;
        int rx = x + GUI_W - PAD;
        int barW = GUI_W - PAD * 2;

        drawLeft(ctx, "📦 STORAGE", lx, y, C_STORAGE);
        // The slot count shares the header line, right-aligned.
        String slotLabel = be.lockerUsedSlots + " / " + be.lockerTotalSlots + " slots";
        drawRight(ctx, slotLabel, rx, y, C_WHITE);
        y += 11;

        // The same zero-total guard as the power bar, so no slots means an empty bar.
        float ratio = be.lockerTotalSlots > 0
                ? (float) be.lockerUsedSlots / be.lockerTotalSlots : 0f;
        int fillW = (int)(barW * Math.min(ratio, 1f));

        ctx.method_25294(lx, y, lx + barW, y + BAR_H, C_BAR_BG);
        if (fillW > 0) {
            ctx.method_25294(lx, y, lx + fillW, y + BAR_H, C_BAR_BLUE);
            ctx.method_25294(lx, y, lx + fillW, y + 2, C_BAR_BLUE2); // top highlight
        }
        // The border uses the bar background colour, so it blends into the track and only trims
        // the fill edges.
        drawBorder(ctx, lx, y, barW, BAR_H, C_BAR_BG);
        y += 11;

        // Singular or plural: a count of 1 gives "1 Resource Locker" and 2 gives "2 Resource
        // Lockers".
        String lockerInfo = be.lockerCount == 0
                ? "No Resource Lockers connected"
                : be.lockerCount + " Resource Locker" + (be.lockerCount > 1 ? "s" : "");
        drawRight(ctx, lockerInfo, rx, y, C_GRAY);
        y += 11;

        return y + 2;
    }

    /** Network extras — Overclocker + Hazmat Handler summary. */
    private int drawNetworkSection(class_332 ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx = x + PAD;
        drawLeft(ctx, "🔗 NETWORK", lx, y, C_NETWORK);
        y += 11;

        // Overclockers
        String oStr = be.overclockerTotal == 0
                ? "No Overclockers"
                : be.overclockerTotal + " Overclocker" + (be.overclockerTotal > 1 ? "s" : "")
                        + "  (" + be.overclockerActive + " active)";
        // The colour follows the active count, not the total, so a line with only inactive
        // overclockers stays gray.
        drawLeft(ctx, oStr, lx, y, be.overclockerActive > 0 ? 0xFFAAFF44 : C_GRAY);
        y += 11;

        // Hazmat Handlers
        String hStr = be.hazmatTotal == 0
                ? "No Hazmat Handlers"
                : be.hazmatTotal + " Hazmat Handler" + (be.hazmatTotal > 1 ? "s" : "")
                        + "  (" + be.hazmatHolding + " holding)";
        // Likewise, the line is highlighted only when at least one handler is holding.
        drawLeft(ctx, hStr, lx, y, be.hazmatHolding > 0 ? 0xFFFFCC44 : C_GRAY);
        y += 11;

        return y + 2;
    }

    /** Extraction cycle — live phase + depth bar. */
    private void drawExtractionSection(class_332 ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx = x + PAD;
        int rx = x + GUI_W - PAD;
        int barW = GUI_W - PAD * 2;

        drawLeft(ctx, "⛏ EXTRACTION", lx, y, C_EXTRACT);
        y += 11;

        // With no extractor, only this message is drawn and the phase, depth and session lines are
        // skipped.
        if (be.extractorCount == 0) {
            drawLeft(ctx, "No extractor on network", lx, y, C_GRAY);
            return;
        }

        ExtractionPhase[] phases = ExtractionPhase.values();
        // The phase arrives as an ordinal; any out-of-range value, e.g. -1, falls back to INACTIVE
        // instead of throwing.
        ExtractionPhase phase = (be.extractionPhase >= 0 && be.extractionPhase < phases.length)
                ? phases[be.extractionPhase] : ExtractionPhase.INACTIVE;

        // This is a switch expression with no default, so every ExtractionPhase constant needs a
        // case here or the code will not compile.
        int phaseColor = switch (phase) {
            case INACTIVE     -> 0xFF888888;
            case DEPLOYING    -> 0xFFFFDD00;
            case EXTRACTING   -> 0xFF44FF44;
            case EXFILTRATING -> 0xFFFF8800;
            case COMPLETE     -> 0xFF44DDFF;
        };

        // Phase label on its own line.
        drawLeft(ctx, "Status:", lx, y, C_GRAY);
        // The phase name starts 44 pixels right of the "Status:" label.
        drawLeft(ctx, phase.name(), lx + 44, y, phaseColor);
        y += 11;

        // Depth bar with a lighter top stripe.
        int depthFill = (int)(barW * (be.extractionDepth / 100f));
        // Depth is read as a percentage: 40 gives (int)(190 * 0.40) = 76 pixels of orange fill.
        ctx.method_25294(lx, y, lx + barW, y + BAR_H, C_BAR_BG);
        if (depthFill > 0) {
            ctx.method_25294(lx, y, lx + depthFill, y + BAR_H, C_BAR_ORG);
            ctx.method_25294(lx, y, lx + depthFill, y + 2, C_BAR_ORG2);
        }
        drawBorder(ctx, lx, y, barW, BAR_H, C_BAR_BG);
        y += 11;

        drawLeft(ctx, "Depth: " + be.extractionDepth + "%", lx, y, C_GRAY);
        // Session progress is shown only while the phase is EXTRACTING.
        if (phase == ExtractionPhase.EXTRACTING) {
            drawRight(ctx, "Session: " + be.extractionProgress + "%", rx, y, C_GRAY);
        }
    }

    // ── Draw helpers ───────────────────────────────────────────────────────

    private void drawCentred(class_332 ctx, String text, int panelX, int y, int panelW, int color) {
        // Centring uses the measured text width: a 90-pixel string in the 210-pixel panel starts
        // 60 pixels in.
        int tw = this.field_22793.method_1727(text);
        ctx.method_51433(this.field_22793, text, panelX + (panelW - tw) / 2, y, color, false);
    }

    private void drawLeft(class_332 ctx, String text, int x, int y, int color) {
        ctx.method_51433(this.field_22793, text, x, y, color, false);
    }

    /**
     * Subtracting the measured width makes the text end exactly at rightX.
     */
    private void drawRight(class_332 ctx, String text, int rightX, int y, int color) {
        int tw = this.field_22793.method_1727(text);
        ctx.method_51433(this.field_22793, text, rightX - tw, y, color, false);
    }

    /**
     * A 1-pixel-tall fill spanning w pixels.
     */
    private void hLine(class_332 ctx, int x, int y, int w, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
    }

    /**
     * Four 1-pixel edges drawn inside the rectangle from (x, y) to (x + w, y + h).
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int c) {
        ctx.method_25294(x,         y,         x+w, y+1,   c);
        ctx.method_25294(x,         y+h-1,     x+w, y+h,   c);
        ctx.method_25294(x,         y,         x+1, y+h,   c);
        ctx.method_25294(x+w-1,     y,         x+w, y+h,   c);
    }

    private static String fmtInt(int v) {
        // 1_500_000 gives "1.5M", 12_345 gives "12.3k" and 999 gives "999"; String.format uses the
        // default locale, so the decimal separator can be a comma.
        if (v >= 1_000_000) return String.format("%.1fM", v / 1_000_000f);
        if (v >= 1_000)     return String.format("%.1fk", v / 1_000f);
        return Integer.toString(v);
    }

    // ── BE lookup ──────────────────────────────────────────────────────────

    private NetworkMonitorBlockEntity getBE() {
        class_310 mc = class_310.method_1551();
        // With no client world this returns null, so render calls method_25419.
        if (mc.field_1687 == null) return null;
        var be = mc.field_1687.method_8321(monitorPos);
        // A missing block entity or one of another type at monitorPos also yields null.
        return be instanceof NetworkMonitorBlockEntity n ? n : null;
    }
}
