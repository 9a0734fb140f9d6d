/*
 * Runs the title screen: start loads the title art, centres the shared SelectionMenu offsets,
 * applies the default sound setting once per run and starts music. Each draw call clears to black
 * and plays an intro chosen by phase. The eyes animation plays first, then black bars grow from
 * the top and bottom, then the background shows while two title halves slide together and flash
 * white. After the flash, state becomes 2 and a one-line menu with blinking arrows and rising
 * stars appears. handleKey acts only in that state; the settings submenu reports back through the
 * MenuListener callbacks.
 */
package unnamed;

import efgame.GameMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Receives the Lifecycle calls (start, saveState, restoreState, resumeState) and, being passed as
 * the listener to its menus, their item and cancel callbacks.
 */
public final class TitleScreen implements Lifecycle, Drawable {
    /**
     * Intro stage read by draw: 0 plays the eyes, 1 grows the black bars, 3 shows the title; phase
     * 1 jumps straight to 3.
     */
    private byte phase = 0;
    /**
     * Cycles through 0..16, so it repeats every 17 draw calls and paces sprite frames and arrow
     * blinking.
     */
    private int frameCounter;
    /**
     * Reused by two stages: in phase 1 it is the bar height, starting at 50, and in phase 3 it is
     * the slide distance of the title halves, reset to 0 on entry.
     */
    private short slideOffset;
    /**
     * Static, so the highlighted entry survives a new TitleScreen; start only overrides it when
     * saved story progress exists.
     */
    private static int selectedIndex;
    private int optionCount;
    private String[] menuItems = {"开始游戏", "读取进度", "游戏设置", "关于我们", "游戏帮助", "更多游戏", "退出游戏"};
    private byte[] optionCodes; //项目索引
    private GameCanvas gameCanvas;
    private Graphics graphics;
    private int screenWidth;
    private int screenHeight;

    private Image titleImage;
    private Image arrowLeftImage; //左箭头图标
    private GameMIDlet midlet;
    private Sprite eyesSprite; // 眼睛动画
    private Sprite fmtjSprite;


    private SelectionMenu subMenu;
    /**
     * Set once the menu has been drawn; restoreState uses it to mark GameCanvas.introDone.
     */
    private static boolean introFinished = false;
    private StarField particles;
    private boolean finished;
    private int alphaCurrent;
    private int alphaTarget;
    /**
     * Counts frames after the title halves meet; values 1, 4 and 7 draw a white flash and values
     * above 8 open the menu.
     */
    private byte flashCounter = 0;
    /**
     * 2 means the intro is over: keys are accepted and the menu is drawn.
     */
    private byte state;
    /**
     * Guards saveState and restoreState so each runs only once per pause and resume pair.
     */
    private boolean paused;
    private Image titleLeftImage, titleRightImage; //左边标题图、右边标题图

    private int leftTitleX, rightTitleX, titleLeftY, titleRightY; //左右动画左坐标右坐标
    public static String helpText = "操作说明：\n方向键、数字键2、4、6、8:光标/人物的上左右下移动\n左功能键:调出菜单/确定\n确认键、数字键5:选择/对话互动\n右功能键:取消/返回\n \n游戏简介：汉末首者洛阳城出现了一件大事,皇帝被刺杀。主人公王越触巧在童渊抓捕刺客时出现,事后刺客逃掉,王越被带回将军府童渊才知道王越也是一名侍卫官。在再次追捕刺客时,结识了女主角杜文雁。开始了一段感情的故事。\n";
    private String currentText = "";

    /**
     * Must run before draw or handleKey, since both rely on the images, sprites and particles it
     * creates.
     */
    public final void start(GameCanvas canvas) {
        this.gameCanvas = canvas;
        this.graphics = canvas.getGraphics();
        this.screenWidth = GameCanvas.getScreenWidth();
        this.screenHeight = GameCanvas.getScreenHeight();
        this.midlet = canvas.getMidlet();



        // The subtraction binds before the shift, so offsetX is (canvasWidth - menuWidth) / 2; on
        // a canvas no wider than the menu, the previous offset is kept.
        if (canvas.getWidth() > SelectionMenu.menuWidth) {
            SelectionMenu.offsetX = canvas.getWidth() - SelectionMenu.menuWidth >> 1;
        }

        if (canvas.getHeight() > SelectionMenu.menuHeight) {
            SelectionMenu.offsetY = canvas.getHeight() - SelectionMenu.menuHeight >> 1;
        }

        canvas.clearDisplay();

        try {
            // Both halves start 90 px outside the screen; after a slide of screenWidth/2 + 90 each
            // is centred horizontally.
            this.leftTitleX = -90; //从屏幕外滑入
            this.titleLeftY = (this.screenHeight >> 1) - 50;
            this.rightTitleX = this.screenWidth + 90; //从屏幕外滑入
            this.titleRightY = (this.screenHeight >> 1) + 5;
            this.slideOffset = 50;

            Sprite.load("titleword", null, false, (byte) 0);
            this.titleLeftImage = Sprite.getSprite("title_0", false).getFirstImage(); //左右两张图
            this.titleRightImage = Sprite.getSprite("title_1", false).getFirstImage();
            Sprite.load("arrow", null, false, (byte) 0);
            this.arrowLeftImage = Sprite.getSprite("arrowleft", false).getFirstImage(); //箭头图片
            Sprite.load("fmtj", null, false, (byte) 0);
            this.fmtjSprite = Sprite.getSprite("fmtj_0", false);
            Sprite.load("eyes", null, false, (byte) 0);
            this.eyesSprite = Sprite.getSprite("eyes_0", false);
            this.optionCodes = new byte[]{0, 1, 2, 3, 4, 5, 6}; //选项菜单
            this.optionCount = this.optionCodes.length;
            // If any of story levels 1 to 3 has progress, the cursor starts on the second entry
            // (load progress) instead of keeping its last position.
            if (Settings.levels[1] != 0 || Settings.levels[2] != 0 || Settings.levels[3] != 0) {
                selectedIndex = 1;
            }

            this.titleImage = GameCanvas.loadImage("/title.png"); //背景图
            // The sound default is applied only the first time in a run: on when Config.firstRun
            // is set, off otherwise.
            if (!Settings.settingsLoaded) {
                if (Config.firstRun) {
                    Settings.setSound((byte) 1, false);
                } else {
                    Settings.setSound((byte) 0, false);
                }

                Settings.settingsLoaded = true;
            }

            this.state = 0;
            this.particles = new StarField(this.gameCanvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked after the block above so that a sound default applied on first run is already in
        // effect.
        if (Settings.isSoundOn()) {
            Settings.setMusic((byte) 0, (byte) -1);
        }
    }

    public final void refresh() {
        this.gameCanvas.setScreen((byte) 0, (byte) -1);
    }

    /**
     * Drops the references to all title images and sprites, then trims the Settings cache and asks
     * for a collection; an interrupt during the 20 ms pause is only printed.
     */
    public final void releaseImages() {
        this.titleLeftImage = null;//左边标题图
        this.titleRightImage = null;//右边标题图
        this.eyesSprite = null;
        this.fmtjSprite = null;
        this.titleImage = null;
        this.arrowLeftImage = null;
        Settings.trimCache((byte) 100);
        System.gc();

        try {
            Thread.sleep(20L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Key codes are ignored until state is 2, but the screen is still redrawn on every call.
     */
    public final void handleKey(int key) {
        if (this.state == 2) {
            if (key == 4) {
                // Moving past either end wraps around: key 4 at index 0 goes to index 6, and key 8
                // at index 6 goes back to 0.
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = this.optionCount - 1;
                }
            } else if (key == 8) {
                ++selectedIndex;
                if (selectedIndex >= this.optionCount) {
                    selectedIndex = 0;
                }
            } else if (key == 16 || key == 25) {
                // The index is looked up through optionCodes, so reordering that array changes
                // what each entry does without changing its label.
                switch (this.optionCodes[selectedIndex]) {
                    case 0:
                        // chosenStory of -1 tells screen 4 to start from the beginning and not
                        // from a saved story.
                        Settings.chosenStory = -1;
                        this.gameCanvas.setScreen((byte) 4);
                        break;
                    case 1:

                        byte[] levelFlags = new byte[]{Settings.levels[1], Settings.levels[2], Settings.levels[3]};
                        String[] storyNames = null;
                        int count = levelFlags.length;
                        // If any one flag is non-zero, all three story names are listed; if all
                        // are zero, this entry behaves like starting a new game.
                        for (int i = 0; i < count; i++) {
                            if (levelFlags[i] != 0) {
                                storyNames = new String[]{Settings.storyLines[0], Settings.storyLines[1], Settings.storyLines[2]};
                                break;
                            }
                        }
                        if (storyNames != null) {
                            // The menu gets one row more than the number of names, and it is
                            // centred vertically from its own computed height.
                            SelectionMenu menu;
                            (menu = new SelectionMenu(this.screenWidth, 1 + storyNames.length, "故事进度", storyNames, null, null, this.gameCanvas, this, null)).setPosition(SelectionMenu.offsetX, (this.screenHeight >> 1) - (menu.getMenuHeight() >> 1));
                            menu.setSize(SelectionMenu.menuWidth, menu.getMenuHeight());
                            menu.open((byte) 0, (byte) 1);
                            byte chosen;
                            // runSelection returns -1 on cancel; otherwise index 0 checks
                            // levels[1], and so on, and the story starts only when that flag is
                            // exactly 1, leaving the player on the title screen in every other
                            // case.
                            if ((chosen = menu.runSelection(false, menu, this.gameCanvas)) != -1 && Settings.levels[chosen + 1] == 1) {
                                Settings.chosenStory = chosen;
                                this.gameCanvas.setScreen((byte) 4);
                            }
                        } else {
                            Settings.chosenStory = -1;
                            this.gameCanvas.setScreen((byte) 4);
                        }
                        break;
                    case 2:
                        byte[] optionValues = new byte[]{0, 1};
                        String[] optionLabels = new String[]{Settings.isSoundOn() ? "声音-已开" : "声音-已关"};
                        // The submenu is shown without blocking; the player's choice arrives later
                        // in onMenuItemChanged or onMenuCancel, which read subMenu.
                        this.subMenu = new SelectionMenu(this.screenWidth, optionValues.length + 1, "系统选项", optionLabels, null, optionValues, this.gameCanvas, this, null);
                        this.subMenu.setPosition(SelectionMenu.offsetX, (this.screenHeight >> 1) - (this.subMenu.getMenuHeight() >> 1));
                        this.subMenu.setSize(SelectionMenu.menuWidth, this.subMenu.getMenuHeight());
                        this.subMenu.setListener(this);
                        this.subMenu.open((byte) 0, (byte) 1);
                        this.gameCanvas.showMenu(this.subMenu);
                        break;
                    case 3:
                        GameCanvas.resetInput();
                        this.gameCanvas.clearDisplay();
                        // The text is shown with 60L, after which screen 0 is requested again with
                        // argument 1, the same call used for help.
                        this.gameCanvas.showText("\n《三国前传之黄巾枭雄》\n[内容提供]星河互动独家发行\n[客服电话]000-00000000 \n[客服邮箱]support@studio.example \n", 60L);
                        this.gameCanvas.setScreen((byte) 0, (byte) 1);
                        break;
                    case 4:
                        GameCanvas.resetInput();
                        this.gameCanvas.clearDisplay();
                        this.gameCanvas.showText(helpText, 60L);
                        this.gameCanvas.setScreen((byte) 0, (byte) 1);
                        break;


                    case 5:
                        try {
                            this.midlet.platformRequest("http://games.example/wap/s.do?j=3channel");
                        } catch (ConnectionNotFoundException e) {

                            e.printStackTrace();
                        }
                        // An exit is requested whether or not the platform request succeeded.
                        GameMIDlet.exitRequested = true;
                        break;
                    case 6:
                        // If the player declines the first dialog, nothing changes; once it is
                        // confirmed, every path ends with exitRequested set.
                        if (MessageBox.showTimedMessage("确定要退出游戏吗？", 3, (byte) 0, (byte) 1, (byte) 0, this.gameCanvas, true, SelectionMenu.menuWidth, SelectionMenu.menuHeight)) {
                            if (MessageBox.showTimedMessage("更多精彩游戏,尽在游戏频道,wap.games.example 。", 3, (byte) 0, (byte) 1, (byte) 0, this.gameCanvas, true, SelectionMenu.menuWidth, SelectionMenu.menuHeight)) {
                                try {
                                    this.midlet.platformRequest("http://games.example/wap/s.do?j=3channel");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                GameMIDlet.exitRequested = true;
                            }
                            GameMIDlet.exitRequested = true;
                        }
                }
            }


            // Input is cleared after any key handled in the menu state, so a held key does not
            // repeat the same action.
            GameCanvas.resetInput();
        }

        this.draw(this.graphics);
    }

    public final void draw(Graphics graphics) {
        Graphics canvasGraphics = this.gameCanvas.getGraphics();
        // The size is re-read from the canvas on every frame, and the static GameCanvas fields are
        // updated too, because the star code uses those.
        GameCanvas.screenWidth = this.gameCanvas.getWidth();
        GameCanvas.screenHeight = this.gameCanvas.getHeight();
        this.screenWidth = GameCanvas.screenWidth;
        this.screenHeight = GameCanvas.screenHeight;

        canvasGraphics.setColor(0);
        canvasGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.currentText != null)
        {
            // Anchor 17 is HCENTER | TOP, so the text is centred and placed just above the bottom
            // edge.
            GameCanvas.drawText(this.currentText, this.screenWidth >> 1, this.screenHeight - GameCanvas.lineHeight - 2, 16777215, 0, 17, canvasGraphics);
        }

        if (++this.frameCounter > 16) //-----------------------------------------启动动画
        {
            this.frameCounter = 0;
        }

        // None of the intro or title art is drawn until start has applied the sound default.
        if (Settings.settingsLoaded) {
            if (this.phase == 0) {
                this.eyesSprite.drawFrameParts(this.screenWidth >> 1, this.screenHeight >> 1, canvasGraphics);
                canvasGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);

                // The eyes sprite advances when the counter is 0, 3, 6, 9, 12 or 15, that is six
                // frames every 17 calls.
                if (this.frameCounter % 3 == 0) {
                    this.eyesSprite.nextFrame();
                }

                if (this.eyesSprite.frameIndex >= this.eyesSprite.getFrameCount() - 1) {
                    this.phase = 1;
                }
            } else if (this.phase == 1) {
                this.eyesSprite.drawFrameParts(this.screenWidth >> 1, this.screenHeight >> 1, canvasGraphics);
                canvasGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);

                // Pins the eyes on their last frame, so they stay still behind the growing bars.
                this.eyesSprite.frameIndex = (byte) (this.eyesSprite.getFrameCount() - 1);

                canvasGraphics.setColor(0);
                // The two bars grow toward the middle from y = 50 and from screenHeight - 50, 5 px
                // per frame. With a height of 320 they pass 160 after 23 frames (50 + 5 × 23 =
                // 165).
                canvasGraphics.fillRect(0, 50, this.screenWidth, this.slideOffset);
                canvasGraphics.fillRect(0, this.screenHeight - 50 - this.slideOffset, this.screenWidth, this.slideOffset);
                this.slideOffset += 5;
                if (this.slideOffset > this.screenHeight >> 1) {
                    this.phase = 3;
                    this.slideOffset = 0;
                }

            } else if (this.phase == 2) {

                this.finished = true;
                int length = ((int[]) null).length;

                for (int i = 0; i < length; ++i) {
                    this.alphaCurrent = (((int[]) null)[i] & ~16777215) >>> 24;
                    this.alphaTarget = (((int[]) null)[i] & ~16777215) >>> 24;
                    if (this.alphaCurrent < this.alphaTarget) {
                        if (this.alphaCurrent + 4 < this.alphaTarget) {
                            ((int[]) null)[i] = this.alphaCurrent + 4 << 24 | ((int[]) null)[i] & 16777215;
                        } else {
                            ((int[]) null)[i] = this.alphaCurrent + 1 << 24 | ((int[]) null)[i] & 16777215;
                        }

                        this.finished = false;
                    }
                }

                canvasGraphics.drawRGB((int[]) null, 0, 0, 0, 0, 0, 0, true);
                if (this.finished) {
                    this.phase = 3;
                }
            } else if (this.phase == 3) {
                canvasGraphics.drawImage(this.titleImage, this.screenWidth >> 1, this.screenHeight >> 1, 3);
                // The background image is drawn centred, so this y is 65 px below its top edge.
                this.fmtjSprite.drawFrameParts(this.screenWidth >> 1, (this.screenHeight - this.titleImage.getHeight() >> 1) + 65, canvasGraphics);
                // The menu state below advances it instead.
                if (this.state != 2) switch (this.frameCounter) {
                    case 0:case 4:case 8:case 12:
                        this.fmtjSprite.nextFrame();
                        break;
                }
                canvasGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                // Once the slide is complete, both halves are drawn exactly at the centre, with no
                // overshoot.
                if (slideOffset > (this.screenWidth >> 1) + 90) {
                    canvasGraphics.drawImage(this.titleLeftImage, this.screenWidth >> 1, this.titleLeftY, 3);
                    canvasGraphics.drawImage(this.titleRightImage, this.screenWidth >> 1, this.titleRightY, 3);
                }
                int slideDone = 0;
                if (this.slideOffset > (this.screenWidth >> 1) + 90) {
                    slideDone = 1;
                } else {
                    // The step shrinks near the target T = screenWidth/2 + 90. With a width of 240
                    // (T = 210), the offset goes 0, 20, …, 160, then 168, 176, 184, then 189, …,
                    // 214, and the next frame draws the halves centred.
                    if (this.slideOffset > (this.screenWidth >> 1) + 90 - 30) {
                        this.slideOffset += 5;
                    } else if (this.slideOffset > (this.screenWidth >> 1) + 90 - 60) {
                        this.slideOffset += 8;
                    } else {
                        this.slideOffset += 20;
                    }
                    canvasGraphics.drawImage(this.titleLeftImage, this.leftTitleX + this.slideOffset, this.titleLeftY, 3);
                    canvasGraphics.drawImage(this.titleRightImage, this.rightTitleX - this.slideOffset, this.titleRightY, 3);
                }
                if (slideDone != 0) {
                    byte flashDone = 0;
                    if (++this.flashCounter > 8) {
                        // Clamped at 9, so the counter cannot overflow its byte while the menu is
                        // showing.
                        this.flashCounter = 9;
                        flashDone = 1;
                    } else {
                        // The white flash covers the whole screen on three of the eight counted
                        // frames, with the title halves redrawn on top of it.
                        if (this.flashCounter == 1 || this.flashCounter == 4 || this.flashCounter == 7) {
                            canvasGraphics.setColor(16777215);
                            canvasGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                            canvasGraphics.drawImage(this.titleLeftImage, this.screenWidth >> 1, this.titleLeftY, 3);
                            canvasGraphics.drawImage(this.titleRightImage, this.screenWidth >> 1, this.titleRightY, 3);
                        }
                    }
                    if (flashDone != 0) {
                        this.state = 2;
                    }
                }
            }
        }

        if (this.state == 2) {
            introFinished = true;
            String menuItem = this.menuItems[selectedIndex];
            int centerX = this.screenWidth >> 1;
            int textY = this.screenHeight - GameCanvas.lineHeight - 40;


            Graphics g = canvasGraphics;


            int borderColor = 0xff0000; // 0x00RRGGBB

            // Draws the entry four times in red, one pixel off in each direction, then in white on
            // top, which gives the white text a red outline.
            g.setColor(borderColor);

            g.drawString(menuItem, (centerX-1), textY, 17);

            g.drawString(menuItem, centerX, (textY-1), 17);

            g.drawString(menuItem, centerX+1, textY, 17);

            g.drawString(menuItem, centerX+1, textY+1, 17);

            g.setColor(16777215);
            g.drawString(menuItem, centerX, textY, 17);

            StarField stars = this.particles; //星光
            int count;
            // New velocities are picked every 21 frames: x from -2 to 2, and y is either -1 (for a
            // 0 result) or -2 (1 - 3), so the stars always drift upward.
            if (++stars.phase > 20) {
                stars.phase = 0;
                count = stars.positions.length;

                for (int i = 0; i < count; ++i) {
                    stars.velocities[i][0] = stars.random.nextInt() % 3;
                    stars.velocities[i][1] = Math.abs(stars.random.nextInt()) % 2;
                    if (stars.velocities[i][1] == 0) {
                        stars.velocities[i][1] = -1;
                    } else if (stars.velocities[i][1] > 0) {
                        stars.velocities[i][1] -= 3;
                    }
                }
            }
            count = stars.positions.length;
            for (int i = 0; i < count; ++i) {
                // A star that has gone above y = -3 or off either side starts again at a random x,
                // 50 px below the bottom edge.
                if (stars.positions[i][1] < -3 || stars.positions[i][0] < 0 || stars.positions[i][0] > GameCanvas.screenWidth) {
                    stars.positions[i][0] = Math.abs(stars.random.nextInt()) % GameCanvas.screenWidth;
                    stars.positions[i][1] = GameCanvas.screenHeight + 50;
                }
            }
            count = stars.positions.length;
            for (int i = 0; i < count; ++i) {
                stars.positions[i][0] += stars.velocities[i][0];
                stars.positions[i][1] += stars.velocities[i][1];
                canvasGraphics.setColor(14236941);
                // Each star is a 3×3 filled square with a single pixel of a different colour at
                // its centre.
                canvasGraphics.fillRect(stars.positions[i][0] - 1, stars.positions[i][1] - 1, 3, 3);
                canvasGraphics.setColor(16776960);
                canvasGraphics.drawLine(stars.positions[i][0], stars.positions[i][1], stars.positions[i][0], stars.positions[i][1]);
            }
            // Same 0, 4, 8 and 12 cadence used before the menu opened, so the sprite keeps its
            // speed.
            switch (this.frameCounter) {
                case 0:case 4:case 8:case 12:
                    this.fmtjSprite.nextFrame();
                    break;

            }
            // The arrows are visible for counter values 0–7, 8 of every 17 frames, which makes
            // them blink.
            if (this.frameCounter < 8) {


                // Both calls use the left half of the arrow image; the second uses transform 3
                // (rotate 180°) so it points right. The x positions come to screenWidth/2 - 3 ×
                // arrowGap and screenWidth/2 + 3 × arrowGap, and y centres the image on the menu
                // text line.
                canvasGraphics.drawRegion(this.arrowLeftImage, 0, 0, this.arrowLeftImage.getWidth() >> 1, this.arrowLeftImage.getHeight(), 0, (this.screenWidth - (GameCanvas.arrowGap << 2) >> 1) - GameCanvas.arrowGap, this.screenHeight - GameCanvas.lineHeight - 40 + (GameCanvas.lineHeight - this.arrowLeftImage.getHeight() >> 1), 17);
                canvasGraphics.drawRegion(this.arrowLeftImage, 0, 0, this.arrowLeftImage.getWidth() >> 1, this.arrowLeftImage.getHeight(), 3, (this.screenWidth >> 1) + (GameCanvas.arrowGap << 1) + GameCanvas.arrowGap, this.screenHeight - GameCanvas.lineHeight - 40 + (GameCanvas.lineHeight - this.arrowLeftImage.getHeight() >> 1), 17);
            }


        }
    }

    /**
     * Ignores every menu except the current settings submenu. Value 0 toggles sound, and value 1
     * switches speed between 8 (fast) and 4 (slow). Either way the submenu is then closed and
     * dropped and the title screen is requested again, so one toggle is made per opening.
     */
    public final void onMenuItemChanged(MenuListener menuInterface) {
        if (menuInterface == this.subMenu) {
            if (this.subMenu.getValue() == 0) {
                if (Settings.isSoundOn()) {
                    Settings.setSound((byte) 0, false);
                    this.subMenu.setItem("声音-已关", this.subMenu.getSelectedIndex());
                } else {
                    Settings.setSound((byte) 1, false);
                    this.subMenu.setItem("声音-已开", this.subMenu.getSelectedIndex());
                }
            } else if (this.subMenu.getValue() == 1) {
                if (Settings.isFastSpeed()) {
                    Settings.setSpeed((byte) 4);
                    this.subMenu.setItem("移动速度-慢", this.subMenu.getSelectedIndex());
                } else {
                    Settings.setSpeed((byte) 8);
                    this.subMenu.setItem("移动速度-快", this.subMenu.getSelectedIndex());
                }
            }
            this.subMenu = null;
            this.gameCanvas.closeMenu();
            GameCanvas.resetInput();
            this.gameCanvas.setScreen((byte) 0, (byte) -1);
        }

    }

    /**
     * On cancel, the settings submenu is closed in the same way, with no setting changed.
     */
    public final void onMenuCancel(MenuListener menuInterface) {
        if (menuInterface == this.subMenu) {
            this.subMenu = null;
            this.gameCanvas.closeMenu();
            GameCanvas.resetInput();
            this.gameCanvas.setScreen((byte) 0, (byte) -1);
        }

    }

    /**
     * Confirming is treated exactly like changing an item.
     */
    public final void onMenuConfirm(MenuListener menuInterface) {
        this.onMenuItemChanged(menuInterface);
    }

    /**
     * Gets the Graphics from the canvas again on resume, and sets GameCanvas.introDone only if the
     * menu had been reached before the pause.
     */
    public final void restoreState() {
        if (!this.paused) {
            ;
        } else {
            this.graphics = this.gameCanvas.getGraphics();
            if (introFinished) {
                GameCanvas.introDone = true;
            }

            this.paused = false;
        }
    }

    /**
     * Saves once per pause; later calls do nothing until restoreState clears paused.
     */
    public final void saveState() {
        if (this.paused) {
            ;
        } else {
            SaveManager.save();
            this.paused = true;
        }
    }

    /**
     * Clears introDone, then loads the save only when bit 0 of levels[0] is set.
     */
    public final void resumeState() {
        GameCanvas.introDone = false;
        if ((Settings.levels[0] & 1) != 0) {
            SaveManager.load();
        }
    }
}
