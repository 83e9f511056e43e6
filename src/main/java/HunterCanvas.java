/*
 * A full-screen MIDP canvas that runs the game loop and draws a configurable on-screen keypad over
 * GameScreen's picture. The constructor starts a thread whose run loop calls repaint every
 * frameDelay milliseconds. Each paint updates and draws the GameScreen, then paintButtons draws
 * the keypad and applies any pending resize step. Touch handlers turn taps on keypad buttons into
 * key codes and pass them through keyPressed and keyReleased to the GameScreen. In edit mode the
 * same handlers select, hide, resize and drag buttons instead. All of this shares the buttons
 * table, which paintButtons builds on the first paint and the pointer handlers then read.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HunterCanvas extends Canvas implements Runnable {
   /**
    * Layout, hit areas and clip resets use these fixed sizes, not the canvas's reported size.
    */
   private int screenWidth = 240;
   private int screenHeight = 320;
   /**
    * Both sheets are loaded lazily by paintButtons; textImage's getHeight()/6 is used throughout
    * as the height of one of its six text rows.
    */
   private Image keyImage;
   private Image textImage;
   // source regions {x, y, width, height} in textImage
   private byte[][] textRegions;
   // source regions {x, y, width, height} in keyImage
   private byte[][] keyRegions;
   // on-screen buttons {x, y, hidden, dragging, width, height}; 19 holds the menu state, 20 and 21 panel offsets
   public int[][] buttons = null;
   /**
    * Distance from the selected button's top-left corner to the touch that started a drag, so the
    * button does not jump to the finger; e.g. a button at (90,0) touched at (100,10) gives
    * (10,10), and dragging to (150,60) puts it at (140,50).
    */
   public int dragOffsetX = 0;
   public int dragOffsetY = 0;
   /**
    * Always 0–18; the previous and next controls wrap it, from 0 back to 18 and from 18 forward to
    * 0.
    */
   public int selectedButton = 0;
   /**
    * Graphics translation captured in paintButtons; pointer handlers add it to every stored
    * coordinate before hit testing and subtract it afterwards, so touches are matched in the space
    * the buttons were drawn in.
    */
   public int translateX = 0;
   public int translateY = 0;
   /**
    * Counts 0–9 and resets on the next frame, giving an 11-frame cycle of 6 blue frames and 5
    * black ones, about 0.9 s at 80 ms per frame.
    */
   private byte blinkCounter = 0;
   /**
    * Resize requests set by pointerPressed, applied one pixel per frame in paintButtons, and
    * cleared on release or when a size limit is passed.
    */
   private boolean shrinkWidth = false;
   private boolean growWidth = false;
   private boolean shrinkHeight = false;
   private boolean growHeight = false;
   private boolean highlightPressed = false;
   /**
    * Index of the held keypad button; 20 lies outside 0–18, so no drawn button matches it.
    */
   private byte pressedButton = 20;
   /**
    * Read on every pass of run, so a change takes effect from the next frame.
    */
   public int frameDelay = 80;
   public HunterMIDlet midlet;
   public Thread thread;
   public GameScreen screen;

   /**
    * Unpacks a {x, y, width, height} row from textRegions or keyRegions.
    */
   private void drawRegion(Graphics graphics, Image image, int x, int y, byte[] region, int anchor) {
      this.drawRegion(graphics, image, x, y, region[0], region[1], region[2], region[3], anchor);
   }

   /**
    * Clips to the target rectangle, draws the whole sheet shifted so the source corner lands on
    * it, then resets the clip to the full screen. Anchors follow the MIDP Graphics constants: 3
    * centre, 17 top-centre, 24 top-right, 33 bottom-centre, 36 bottom-left, 20 and 0 top-left;
    * other values draw nothing. E.g. anchor 3 at (45,15) with an 18×18 region at (18,0) clips to
    * (36,6,18,18) and draws the image at (18,6).
    */
   private void drawRegion(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height, int anchor) {
      if(this.isVisible(x, y, width, height, anchor)) {
         switch(anchor) {
         case 0:
         case 20:
            graphics.setClip(x, y, width, height);
            graphics.drawImage(image, x - srcX, y - srcY, 20);
            break;
         case 3:
            graphics.setClip(x - (width >>> 1), y - (height >>> 1), width, height);
            graphics.drawImage(image, x - srcX - (width >>> 1), y - srcY - (height >>> 1), 20);
            break;
         case 17:
            graphics.setClip(x - (width >>> 1), y, width, height);
            graphics.drawImage(image, x - srcX - (width >>> 1), y - srcY, 20);
            break;
         case 24:
            graphics.setClip(x - width, y, width, height);
            graphics.drawImage(image, x - srcX - width, y - srcY, 20);
            break;
         case 33:
            graphics.setClip(x - (width >>> 1), y - height, width, height);
            graphics.drawImage(image, x - srcX - (width >>> 1), y - srcY - height, 20);
            break;
         case 36:
            graphics.setClip(x, y - height, width, height);
            graphics.drawImage(image, x - srcX, y - srcY - height, 20);
            break;
         default:
            break;
         }

         graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      }

   }

   private boolean isVisible(int x, int y, int width, int height, int anchor) {
      switch(anchor) {
      case 20:
         if(x > -width && x < this.screenWidth && y > -height && y < this.screenHeight) {
            return true;
         }
         break;
      case 36:
         if(x > -width && x < this.screenWidth && y > 0 && y < this.screenHeight + height) {
            return true;
         }
         break;
      default:
         break;
      }

      return true;
   }

   /**
    * Bounds are strict, so edges miss: for x 0 and width 30, only px 1–29 hit.
    */
   private static boolean contains(int px, int py, int x, int y, int width, int height) {
      return px > x && px < x + width && py > y && py < y + height;
   }

   /**
    * On the first call it loads both sheets and builds the button table. It then draws every
    * visible button, the mode label and, in edit mode, the selection bar and size panel, and
    * finally takes one resize step. It runs once per frame from paint, so the resize speed follows
    * frameDelay.
    */
   private void paintButtons(Graphics graphics) {
      if(this.keyImage == null) {
         try {
            this.keyImage = Image.createImage("/key.png");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if(this.textImage == null) {
         try {
            this.textImage = Image.createImage("/zi.png");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Buttons 0–11 form a hidden 4×3 grid of 30-pixel cells at the top left. 12–16 sit top,
      // bottom, left, right and centre, and 17 and 18 are 60-wide buttons in the top corners. Row
      // 19 starts in state 2 with the hide-all flag set, and its 30×30 serves as the size of
      // edit-panel hit areas. Rows 20 and 21 are zero offsets for the two edit panels.
      if(this.buttons == null) {
         int[][] layout = new int[22][];
         layout[0] = new int[]{0, 0, 1, 0, 30, 30};
         layout[1] = new int[]{30, 0, 1, 0, 30, 30};
         layout[2] = new int[]{60, 0, 1, 0, 30, 30};
         layout[3] = new int[]{90, 0, 1, 0, 30, 30};
         layout[4] = new int[]{0, 30, 1, 0, 30, 30};
         layout[5] = new int[]{30, 30, 1, 0, 30, 30};
         layout[6] = new int[]{60, 30, 1, 0, 30, 30};
         layout[7] = new int[]{90, 30, 1, 0, 30, 30};
         layout[8] = new int[]{0, 60, 1, 0, 30, 30};
         layout[9] = new int[]{30, 60, 1, 0, 30, 30};
         layout[10] = new int[]{60, 60, 1, 0, 30, 30};
         layout[11] = new int[]{90, 60, 1, 0, 30, 30};
         layout[12] = new int[]{this.screenWidth / 2 - 15, 0, 0, 0, 30, 30};
         layout[13] = new int[]{this.screenWidth / 2 - 15, this.screenHeight - 30, 0, 0, 30, 30};
         layout[14] = new int[]{0, this.screenHeight / 2 - 15, 0, 0, 30, 30};
         layout[15] = new int[]{this.screenWidth - 30, this.screenHeight / 2 - 15, 0, 0, 30, 30};
         layout[16] = new int[]{this.screenWidth / 2 - 15, this.screenHeight / 2 - 15, 0, 0, 30, 30};
         layout[17] = new int[]{0, 0, 0, 0, 60, 30};
         layout[18] = new int[]{this.screenWidth - 60, 0, 0, 0, 60, 30};
         // Puts the mode label against the right edge, three text rows above the bottom; this
         // reads textImage, so the loads above must run first.
         layout[19] = new int[]{this.screenWidth - this.textImage.getWidth(), this.screenHeight - this.textImage.getHeight() / 6 * 3, 2, 1, 30, 30};
         layout[20] = new int[2];
         layout[21] = new int[2];
         this.buttons = layout;
      }

      // Resets any clip left by the screen's painting and records the translation the pointer
      // handlers need.
      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      this.translateX = graphics.getTranslateX();
      this.translateY = graphics.getTranslateY();

      // Button i is drawn only when its own hidden flag and the hide-all flag in buttons[19][3]
      // are both 0; the selected one blinks only in edit mode (state 0).
      for(int i = 0; i < 19; ++i) {
         if(this.buttons[i][2] == 0 && this.buttons[i][2] == 0 && this.buttons[19][3] == 0) {
            if(this.buttons[19][2] == 0) {
               if(this.selectedButton == i) {
                  // the selected button blinks while editing
                  if(this.blinkCounter < 5) {
                     graphics.setColor(3, 102, 251);
                     ++this.blinkCounter;
                  } else if(this.blinkCounter < 10) {
                     graphics.setColor(0);
                     ++this.blinkCounter;
                  } else {
                     graphics.setColor(3, 102, 251);
                     this.blinkCounter = 0;
                  }
               } else {
                  graphics.setColor(3, 102, 251);
               }
            } else {
               graphics.setColor(3, 102, 251);
            }

            // A held button is drawn in darker blue, overriding the blink colour.
            if(this.highlightPressed && this.pressedButton == i) {
               graphics.setColor(0, 0, 200);
            }

            graphics.drawRect(this.buttons[i][0], this.buttons[i][1], this.buttons[i][4], this.buttons[i][5]);
            // The icon keyRegions[i] is centred with anchor 3, so it stays centred as the button
            // is resized.
            this.drawRegion(graphics, this.keyImage, this.buttons[i][0] + this.buttons[i][4] / 2, this.buttons[i][1] + this.buttons[i][5] / 2, this.keyRegions[i], 3);
         }
      }

      // State 0 is edit mode, 1 shows only the mode label, and 2, set after a keypad tap, draws no
      // label.
      if(this.buttons[19][2] == 0) {
         // Selection bar at the bottom, offset by buttons[20]: the selected button's icon in the
         // middle, with the previous and next controls half a keyImage width to either side.
         this.drawRegion(graphics, this.keyImage, this.buttons[20][0] + this.screenWidth / 2, this.buttons[20][1] + this.screenHeight - this.keyImage.getHeight() / 6 - 30, this.keyRegions[this.selectedButton], 17);
         this.drawRegion(graphics, this.keyImage, this.buttons[20][0] + this.screenWidth / 2 - this.keyImage.getWidth() / 2, this.buttons[20][1] + this.screenHeight - this.keyImage.getHeight() / 6 - 30, this.keyRegions[19], 17);
         this.drawRegion(graphics, this.keyImage, this.buttons[20][0] + this.screenWidth / 2 + this.keyImage.getWidth() / 2, this.buttons[20][1] + this.screenHeight - this.keyImage.getHeight() / 6 - 30, this.keyRegions[20], 17);
         this.drawRegion(graphics, this.textImage, this.buttons[19][0], this.buttons[19][1], this.textRegions[5], 0);
         // The size panel shows only while the selected button is visible. textRegions[0] heads
         // the width digits and textRegions[1] the height digits, each flanked by the left and
         // right controls that pointerPressed maps to shrink and grow.
         if(this.buttons[this.selectedButton][2] == 0) {
            this.drawRegion(graphics, this.textImage, this.buttons[21][0] + this.screenWidth / 2 - this.textRegions[1][2] / 2, this.buttons[21][1] + this.screenHeight / 2, this.textRegions[1], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - this.textImage.getWidth() / 2 - this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 + this.textRegions[1][3], this.keyRegions[19], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 + this.textImage.getWidth() / 2, this.buttons[21][1] + this.screenHeight / 2 + this.textRegions[1][3], this.keyRegions[20], 0);
            // Each size is drawn as three digits, using icons 0–9 as glyphs for hundreds, tens and
            // ones, so a height of 45 draws 0, 4, 5. The limits below keep sizes at or under the
            // screen size, so the hundreds digit stays within 0–3.
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - 1 * this.keyRegions[20][2] / 2 - this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 + this.textRegions[1][3], this.keyRegions[this.buttons[this.selectedButton][5] / 100], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - 1 * this.keyRegions[20][2] / 2, this.buttons[21][1] + this.screenHeight / 2 + this.textRegions[1][3], this.keyRegions[this.buttons[this.selectedButton][5] / 10 % 10], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - 1 * this.keyRegions[20][2] / 2 + this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 + this.textRegions[1][3], this.keyRegions[this.buttons[this.selectedButton][5] % 10], 0);
            this.drawRegion(graphics, this.textImage, this.buttons[21][0] + this.screenWidth / 2 - this.textRegions[0][2] / 2, this.buttons[21][1] + this.screenHeight / 2 - 2 * this.textRegions[0][3], this.textRegions[0], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - this.textImage.getWidth() / 2 - this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 - this.textRegions[0][3], this.keyRegions[19], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 + this.textImage.getWidth() / 2, this.buttons[21][1] + this.screenHeight / 2 - this.textRegions[0][3], this.keyRegions[20], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - 1 * this.keyRegions[20][2] / 2 - this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 - this.textRegions[0][3], this.keyRegions[this.buttons[this.selectedButton][4] / 100], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - 1 * this.keyRegions[20][2] / 2, this.buttons[21][1] + this.screenHeight / 2 - this.textRegions[0][3], this.keyRegions[this.buttons[this.selectedButton][4] / 10 % 10], 0);
            this.drawRegion(graphics, this.keyImage, this.buttons[21][0] + this.screenWidth / 2 - 1 * this.keyRegions[20][2] / 2 + this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 - this.textRegions[0][3], this.keyRegions[this.buttons[this.selectedButton][4] % 10], 0);
         }

         // The toggle label above the mode label shows textRegions[2] or [3] according to the
         // hide-all flag.
         if(this.buttons[19][3] == 0) {
            this.drawRegion(graphics, this.textImage, this.buttons[19][0], this.buttons[19][1] - this.textImage.getHeight() / 6, this.textRegions[2], 0);
         } else {
            this.drawRegion(graphics, this.textImage, this.buttons[19][0], this.buttons[19][1] - this.textImage.getHeight() / 6, this.textRegions[3], 0);
         }
      } else if(this.buttons[19][2] == 1) {
         this.drawRegion(graphics, this.textImage, this.buttons[19][0], this.buttons[19][1], this.textRegions[4], 0);
      }

      // stop resizing once the selected button reaches its size limits
      if(this.selectedButton != 17 && this.selectedButton != 18) {
         // A flag is cleared only once the size has passed the limit, so the last step goes one
         // past it. A width of 30 shrinks to 29 and then stops; 239 grows to 240 and then stops.
         // Buttons 17 and 18 keep a 60-pixel minimum width, and every button keeps a minimum
         // height of one text row plus 6.
         if(this.buttons[this.selectedButton][4] < 30) {
            this.shrinkWidth = false;
         } else if(this.buttons[this.selectedButton][4] >= this.screenWidth) {
            this.growWidth = false;
         }

         if(this.buttons[this.selectedButton][5] < this.textImage.getHeight() / 6 + 6) {
            this.shrinkHeight = false;
         } else if(this.buttons[this.selectedButton][5] >= this.screenHeight) {
            this.growHeight = false;
         }
      } else {
         if(this.buttons[this.selectedButton][4] < 60) {
            this.shrinkWidth = false;
         } else if(this.buttons[this.selectedButton][4] >= this.screenWidth) {
            this.growWidth = false;
         }

         if(this.buttons[this.selectedButton][5] < this.textImage.getHeight() / 6 + 6) {
            this.shrinkHeight = false;
         } else if(this.buttons[this.selectedButton][5] >= this.screenHeight) {
            this.growHeight = false;
         }
      }

      // Only one change applies per frame, in this priority order.
      if(this.shrinkWidth) {
         --this.buttons[this.selectedButton][4];
      } else if(this.growWidth) {
         ++this.buttons[this.selectedButton][4];
      } else if(this.shrinkHeight) {
         --this.buttons[this.selectedButton][5];
      } else if(this.growHeight) {
         ++this.buttons[this.selectedButton][5];
      }

   }

   /**
    * The region tables and screen are set before the thread starts, so the first repaint finds
    * them. textRegions are six 70×18 rows stacked down the text sheet. keyRegions 0–18 are the
    * icons for buttons 0–18, and 19 and 20 are the left and right control icons.
    */
   public HunterCanvas(HunterMIDlet midlet) {
      byte[][] texts = new byte[6][];
      texts[0] = new byte[]{0, 0, 70, 18};
      texts[1] = new byte[]{0, 18, 70, 18};
      texts[2] = new byte[]{0, 36, 70, 18};
      texts[3] = new byte[]{0, 54, 70, 18};
      texts[4] = new byte[]{0, 72, 70, 18};
      texts[5] = new byte[]{0, 90, 70, 18};
      this.textRegions = texts;
      byte[][] keys = new byte[21][];
      keys[0] = new byte[]{0, 0, 18, 18};
      keys[1] = new byte[]{18, 0, 18, 18};
      keys[2] = new byte[]{36, 0, 18, 18};
      keys[3] = new byte[]{54, 0, 18, 18};
      keys[4] = new byte[]{0, 18, 18, 18};
      keys[5] = new byte[]{18, 18, 18, 18};
      keys[6] = new byte[]{36, 18, 18, 18};
      keys[7] = new byte[]{54, 18, 18, 18};
      keys[8] = new byte[]{0, 36, 18, 18};
      keys[9] = new byte[]{18, 36, 18, 18};
      keys[10] = new byte[]{36, 36, 18, 18};
      keys[11] = new byte[]{54, 36, 18, 18};
      keys[12] = new byte[]{0, 54, 18, 18};
      keys[13] = new byte[]{0, 72, 18, 18};
      keys[14] = new byte[]{0, 108, 18, 18};
      keys[15] = new byte[]{18, 108, 18, 18};
      keys[16] = new byte[]{0, 90, 18, 18};
      keys[17] = new byte[]{18, 54, 54, 18};
      keys[18] = new byte[]{18, 72, 54, 18};
      keys[19] = new byte[]{18, 90, 18, 18};
      keys[20] = new byte[]{36, 90, 18, 18};
      this.keyRegions = keys;
      this.midlet = midlet;
      this.setFullScreenMode(true);
      this.screen = new GameScreen(this);
      this.thread = new Thread(this);
      this.thread.start();
   }

   /**
    * This order puts the keypad on top of the game picture and takes the resize step after the
    * game update.
    */
   public final void paint(Graphics graphics) {
      this.screen.update();
      this.screen.paint(graphics);
      this.paintButtons(graphics);
   }

   /**
    * Loops for the life of the application; a failed sleep is logged and the frame is still
    * requested, so an exception from sleep never ends the loop.
    */
   public final void run() {
      while(true) {
         try {
            Thread.sleep(this.frameDelay);
         } catch (Exception e) {
            Renderer.printLog("\u7ebf\u7a0b\u4f11\u606f\u51fa\u9519!" + e);
         }

         this.repaint();
      }
   }

   /**
    * Music stops when the canvas is hidden; showNotify is empty, so nothing here restarts it.
    */
   public final void hideNotify() {
      this.screen.stopMusic();
   }

   public final void showNotify() {
   }

   /**
    * Both key methods pass codes straight to the screen; the pointer handlers also send 0 through
    * them when a touch hits no key.
    */
   public final void keyPressed(int keyCode) {
      this.screen.keyPressed(keyCode);
   }

   public final void keyReleased(int keyCode) {
      this.screen.keyReleased(keyCode);
   }

   /**
    * Reads buttons and textImage without null checks, so it needs at least one paint to have built
    * them.
    */
   public final void pointerPressed(int x, int y) {
      int keyCode = 0;
      // Moves every stored rectangle into touch coordinates; the loop at the end undoes it, so the
      // shift must stay balanced on every path through the method.
      if(this.translateX != 0 || this.translateY != 0) {
         for(int i = 0; i < this.buttons.length; ++i) {
            this.buttons[i][0] += this.translateX;
            this.buttons[i][1] += this.translateY;
         }
      }

      // Tapping the mode label, one text row tall and as wide as textImage, flips between edit
      // mode (0) and normal (1); the checks below then run in the new state during the same press.
      if((this.buttons[19][2] == 1 || this.buttons[19][2] == 0) && contains(x, y, this.buttons[19][0], this.buttons[19][1], this.textImage.getWidth(), this.textRegions[5][3])) {
         if(this.buttons[19][2] == 0) {
            this.buttons[19][2] = 1;
         } else if(this.buttons[19][2] == 1) {
            this.buttons[19][2] = 0;
         }
      }

      // State 2 from an earlier keypad tap returns to 1 here, so the label reappears, and a tap on
      // it while in state 2 does not toggle.
      if(this.buttons[19][2] != 0 && this.buttons[19][2] != 1) {
         this.buttons[19][2] = 1;
      }

      // In normal mode, a touch on a visible button yields its key code, and state 2 hides the
      // mode label until the next press.
      if(this.buttons[19][2] != 0) {
         // buttons 0-9 send digit key codes, 10 and 11 send 106 and 117, 12-18 send negative codes
         if(contains(x, y, this.buttons[10][0], this.buttons[10][1], this.buttons[10][4], this.buttons[10][5]) && this.buttons[10][2] == 0) {
            keyCode = 106;
            this.buttons[19][2] = 2;
            this.pressedButton = 10;
         } else if(contains(x, y, this.buttons[11][0], this.buttons[11][1], this.buttons[11][4], this.buttons[11][5]) && this.buttons[11][2] == 0) {
            keyCode = 117;
            this.buttons[19][2] = 2;
            this.pressedButton = 11;
         }

         // Later matches overwrite keyCode, so on overlapping buttons a digit wins over 10 or 11,
         // and any of 12–18 wins over a digit. E.g. button 14 alone gives -(14-11) = -3, and
         // button 3 gives KEY_NUM0 + 3.
         byte index = 0;

         while(index <= 9) {
            if(contains(x, y, this.buttons[index][0], this.buttons[index][1], this.buttons[index][4], this.buttons[index][5]) && this.buttons[index][2] == 0) {
               keyCode = Canvas.KEY_NUM0 + index;
               this.buttons[19][2] = 2;
               this.pressedButton = index;
               break;
            }

            index = (byte)(index + 1);
         }

         index = 12;

         while(index < 19) {
            if(contains(x, y, this.buttons[index][0], this.buttons[index][1], this.buttons[index][4], this.buttons[index][5]) && this.buttons[index][2] == 0) {
               keyCode = -(index - 11);
               this.buttons[19][2] = 2;
               this.pressedButton = index;
               break;
            }

            index = (byte)(index + 1);
         }
      } else if(this.buttons[19][2] == 0) {
         // Hit area for the hide toggle of the selected button: 30×30, taken from buttons[19],
         // beginning 15 left of the bar's centre.
         if(contains(x, y, this.buttons[20][0] + this.screenWidth / 2 - 15, this.buttons[20][1] + this.screenHeight - this.keyImage.getHeight() / 6 - 30, this.buttons[19][4], this.buttons[19][5])) {
            if(this.buttons[this.selectedButton][2] == 0) {
               this.buttons[this.selectedButton][2] = 1;
            } else {
               this.buttons[this.selectedButton][2] = 0;
            }
         } else if(contains(x, y, this.buttons[20][0] + this.screenWidth / 2 - this.keyImage.getWidth() / 2 - this.keyImage.getWidth() / 6 / 2, this.buttons[20][1] + this.screenHeight - this.keyImage.getHeight() / 6 - 30, this.keyImage.getWidth() / 4, this.keyImage.getHeight() / 6)) {
            if(this.selectedButton <= 0) {
               this.selectedButton = 18;
            } else {
               --this.selectedButton;
            }
         } else if(contains(x, y, this.buttons[20][0] + this.screenWidth / 2 + this.keyImage.getWidth() / 2 - this.keyImage.getWidth() / 6 / 2, this.buttons[20][1] + this.screenHeight - this.keyImage.getHeight() / 6 - 30, this.keyImage.getWidth() / 4, this.keyImage.getHeight() / 6)) {
            if(this.selectedButton >= 18) {
               this.selectedButton = 0;
            } else {
               ++this.selectedButton;
            }
         } else if(contains(x, y, this.buttons[21][0] + this.screenWidth / 2 - this.textImage.getWidth() / 2 - this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 - this.textRegions[0][3], this.buttons[19][4], this.buttons[19][5]) && this.buttons[this.selectedButton][2] == 0 && this.buttons[this.selectedButton][4] > 20 && this.buttons[19][3] == 0) {
            // These start checks use fixed bounds of 20 and the screen size. The per-button limits in
            // paintButtons then stop the change by the next frame.
            this.shrinkWidth = true;
         } else if(contains(x, y, this.buttons[21][0] + this.screenWidth / 2 + this.textImage.getWidth() / 2, this.buttons[21][1] + this.screenHeight / 2 - this.textRegions[0][3], this.buttons[19][4], this.buttons[19][5]) && this.buttons[this.selectedButton][2] == 0 && this.buttons[this.selectedButton][4] < this.screenWidth && this.buttons[19][3] == 0) {
            this.growWidth = true;
         } else if(contains(x, y, this.buttons[21][0] + this.screenWidth / 2 - this.textImage.getWidth() / 2 - this.keyRegions[20][2], this.buttons[21][1] + this.screenHeight / 2 + this.textRegions[1][3], this.buttons[19][4], this.buttons[19][5]) && this.buttons[this.selectedButton][2] == 0 && this.buttons[this.selectedButton][5] > 20 && this.buttons[19][3] == 0) {
            this.shrinkHeight = true;
         } else if(contains(x, y, this.buttons[21][0] + this.screenWidth / 2 + this.textImage.getWidth() / 2, this.buttons[21][1] + this.screenHeight / 2 + this.textRegions[1][3], this.buttons[19][4], this.buttons[19][5]) && this.buttons[this.selectedButton][2] == 0 && this.buttons[this.selectedButton][5] < this.screenHeight && this.buttons[19][3] == 0) {
            this.growHeight = true;
         } else if(contains(x, y, this.buttons[19][0], this.buttons[19][1] - this.textImage.getHeight() / 6, this.textImage.getWidth(), this.textRegions[2][3])) {
            if(this.buttons[19][3] == 0) {
               this.buttons[19][3] = 1;
            } else {
               this.buttons[19][3] = 0;
            }
         }

         // This test is separate from the chain above, so a press on the visible selected button
         // starts a drag even if it also hit a panel control.
         if(contains(x, y, this.buttons[this.selectedButton][0], this.buttons[this.selectedButton][1], this.buttons[this.selectedButton][4], this.buttons[this.selectedButton][5]) && this.buttons[this.selectedButton][2] == 0) {
            this.buttons[this.selectedButton][3] = 1;
            this.dragOffsetX = x - this.buttons[this.selectedButton][0];
            this.dragOffsetY = y - this.buttons[this.selectedButton][1];
         }
      }

      if(this.translateX != 0 || this.translateY != 0) {
         for(int i = 0; i < this.buttons.length; ++i) {
            this.buttons[i][0] -= this.translateX;
            this.buttons[i][1] -= this.translateY;
         }
      }

      // Sends 0 when no key was hit, which includes every press handled in edit mode.
      this.keyPressed(keyCode);
   }

   /**
    * Maps the release position with the same key rules as pointerPressed, so a finger that moved
    * off a button releases a different code or 0. It never toggles modes, and it always ends any
    * drag and resize and clears the held-button marker.
    */
   public final void pointerReleased(int x, int y) {
      int keyCode = 0;
      if(this.translateX != 0 || this.translateY != 0) {
         for(int i = 0; i < this.buttons.length; ++i) {
            this.buttons[i][0] += this.translateX;
            this.buttons[i][1] += this.translateY;
         }
      }

      if(this.buttons[19][2] != 0) {
         if(contains(x, y, this.buttons[10][0], this.buttons[10][1], this.buttons[10][4], this.buttons[10][5]) && this.buttons[10][2] == 0) {
            keyCode = 106;
            this.buttons[19][2] = 2;
         } else if(contains(x, y, this.buttons[11][0], this.buttons[11][1], this.buttons[11][4], this.buttons[11][5]) && this.buttons[11][2] == 0) {
            keyCode = 117;
            this.buttons[19][2] = 2;
         }

         for(int i = 0; i <= 9; ++i) {
            if(contains(x, y, this.buttons[i][0], this.buttons[i][1], this.buttons[i][4], this.buttons[i][5]) && this.buttons[i][2] == 0) {
               keyCode = Canvas.KEY_NUM0 + i;
               this.buttons[19][2] = 2;
               break;
            }
         }

         for(int i = 12; i < 19; ++i) {
            if(contains(x, y, this.buttons[i][0], this.buttons[i][1], this.buttons[i][4], this.buttons[i][5]) && this.buttons[i][2] == 0) {
               keyCode = -(i - 11);
               this.buttons[19][2] = 2;
               break;
            }
         }
      }

      // Runs whatever the touch hit, so lifting the finger anywhere stops dragging and resizing.
      this.buttons[this.selectedButton][3] = 0;
      this.shrinkWidth = false;
      this.growWidth = false;
      this.shrinkHeight = false;
      this.growHeight = false;
      this.pressedButton = 20;
      if(this.translateX != 0 || this.translateY != 0) {
         for(int i = 0; i < this.buttons.length; ++i) {
            this.buttons[i][0] -= this.translateX;
            this.buttons[i][1] -= this.translateY;
         }
      }

      this.keyReleased(keyCode);
   }

   /**
    * Moves the selected button with the finger only in edit mode, while its drag flag is set and
    * it is visible; the shift around it keeps the stored position in drawing coordinates.
    */
   public final void pointerDragged(int x, int y) {
      if(this.translateX != 0 || this.translateY != 0) {
         for(int i = 0; i < this.buttons.length; ++i) {
            this.buttons[i][0] += this.translateX;
            this.buttons[i][1] += this.translateY;
         }
      }

      if(this.buttons[19][2] == 0 && this.buttons[this.selectedButton][3] == 1 && this.buttons[this.selectedButton][2] == 0) {
         this.buttons[this.selectedButton][0] = x - this.dragOffsetX;
         this.buttons[this.selectedButton][1] = y - this.dragOffsetY;
      }

      if(this.translateX != 0 || this.translateY != 0) {
         for(int i = 0; i < this.buttons.length; ++i) {
            this.buttons[i][0] -= this.translateX;
            this.buttons[i][1] -= this.translateY;
         }
      }

   }
}
