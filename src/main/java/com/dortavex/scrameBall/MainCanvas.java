/*
 * Full-screen menu canvas that draws the home menu, a scrolling text screen used for help and
 * privacy, an about screen, and a full-screen ad step, switching between them through the state
 * field. Pointer events end in keyPressed. keyPressed moves selectedIndex, sets banner focus on
 * the AdManager and forwards the key to it. Choosing help, privacy or about first switches to
 * adState and sets a pending flag; when the ad reports FULL_AD_FINISHED, onAdCallback opens the
 * screen that flag names. ScrameBall.manageCallBack decides whether ad callbacks stay here or go
 * to GameCanvas.current.
 */
package com.dortavex.scrameBall;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

import unnamed.AppInfo;
import unnamed.GameCanvas;

public final class MainCanvas extends Canvas implements CommandListener, AdListener {

    // Control variables
    private ScrameBall midlet;
    /**
     * Banner heights read from it size the text area. paint, keyPressed and pointerPressed all
     * pass work on to it.
     */
    private AdManager adManager;

    // Menu variables of main menu
    private int menuCount;
    private int menuGap;
    /**
     * Y of the first menu item's centre, because menu images are drawn with VCENTER anchoring.
     */
    private int menuTop;
    private int centerX;
    /**
     * One index shared by every screen. On home, 0 to menuCount-1 are menu items, while -1, 5 and
     * 6 stand for banner focus. On help and privacy, 1 and 2 record the last scroll direction. On
     * about, 1 to 3 pick top banner, privacy button and bottom banner.
     */
    private int selectedIndex = 0;

    // look variables
    private int state;
    /**
     * state starts at the int default 0, which equals homeState, so the canvas opens on the home
     * menu.
     */
    private int homeState = 0;
    private int helpState = 1;
    private int privacyState = 2;
    private int aboutState = 3;
    private int adState = 4;

    private Font font;

    // graphics components of menus
    private Image splashImage;
    private Image selectionImage;
    private Image[] menuImages;
    /**
     * Static and rebuilt by each MainCanvas constructor; paint draws it over the splash in every
     * state.
     */
    public static Image overlayImage;
    private Image backImage;
    private Image messageBoxImage;
    private Image privacyPolicySelectedImage;
    private Image privacyPolicyImage;
    private TextScroller textScroller;
    private int width;
    private int height;
    public static boolean adShowing = false;

    // help strings
    private String[] helpLines;

    // data members for select list
    private int topBarHeight;
    private int bottomBarHeight;
    /**
     * Each is set by a menu choice while the full-screen ad runs; onAdCallback consumes one of
     * them.
     */
    private boolean privacyPending, aboutPending, helpPending;
    /**
     * Created only when isNokiaAsha501 is true; elsewhere paint draws backImage in the
     * bottom-right corner instead.
     */
    private Command backCommand;

    public MainCanvas(ScrameBall midlet) {
       
        // Full-screen mode is set first so the getWidth and getHeight values that size every image
        // cover the whole display.
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();

        if(!ScrameBall.isNokiaAsha501()){
            menuCount = 5;
        }else{
            menuCount = 4;
        }
        // Percent of screen height per menu image. With 5 items this is 100/10 = 10%; with 4 it is
        // 100/8, truncated to 12%.
        int imageHeight = 100 / (2 * menuCount);


        // intiating object
        this.midlet = midlet;
        // Must exist before the try block, which reads its banner heights.
        this.adManager = AdManager.getInstance(this.midlet, width, height, this, this, ScrameBall.adsFlag);
        this.textScroller = new TextScroller();
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        try {
            // Intilaizing images
            this.splashImage = Image.createImage("/res/splash/Splash.png");
            this.splashImage = unnamed.Util.resizeImage(splashImage, width, height);
            MainCanvas.overlayImage = createBlankImage();
            this.messageBoxImage = Image.createImage("/res/menu/messageBox.png");
            this.messageBoxImage = unnamed.Util.resizeImage(messageBoxImage, width, height - 20);
            this.backImage = Image.createImage("/res/menu/back.png");
            // 20% by 12% of the screen. This size also defines the back-button tap zone and the
            // strip that pointerPressed excludes from banner taps.
            this.backImage = unnamed.Util.resizeImage(backImage, (width * 20 / 100), (height * 12 / 100));

            // privacy policy images
            this.privacyPolicySelectedImage = Image
                    .createImage("/res/menu/privacyPolicy1.png");
            this.privacyPolicySelectedImage = unnamed.Util
                    .resizeImage(privacyPolicySelectedImage, (width * 65 / 100),
                            (height * 8 / 100));
            this.privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");
            this.privacyPolicyImage = unnamed.Util.resizeImage(privacyPolicyImage,
                    (width * 65 / 100), (height * 8 / 100));

            this.menuImages = new Image[menuCount];

            // Loads /res/menu/1.png up to menuCount.png, each scaled to 80% of the screen width.
            for (int i = 0; i < menuCount; i++) {
                this.menuImages[i] = Image
                        .createImage("/res/menu/" + (i + 1) + ".png");
                this.menuImages[i] = unnamed.Util.resizeImage(
                        menuImages[i], (width * 80 / 100), (height
                                * imageHeight / 100));
            }

            this.selectionImage = Image.createImage("/res/menu/selection.png");

            // select list images and properties
            topBarHeight = adManager.getTopBannerHeight();
            bottomBarHeight = adManager.getBottomBannerHeight();
            // Room between the two banners. The scroller below gets a 2% left margin, 96% of the
            // width, and starts 6 px under the top banner.
            int listHeight = height - topBarHeight - bottomBarHeight;

            this.textScroller.setSize(unnamed.Util.percentOf(width, 96), listHeight - 10);
            textScroller.setPosition(unnamed.Util.percentOf(width, 2), topBarHeight + 6);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        unnamed.Util.splitText(AppTexts.developedByText, font, width - 20);
        helpLines = unnamed.Util.splitText(AppTexts.helpText, font, width - 20);

        int fontHeight = font.getHeight();
        menuGap = (height * 2) / 100;
        // Centres the stacked items vertically, then shifts down half an item for VCENTER drawing.
        // Example: height 320, item height 32, 5 items, gap 6 gives a block of 160+24 = 184, so
        // menuTop = (320-184)/2 + 16 = 84.
        menuTop = (height - ((menuImages[0].getHeight() * menuCount) + (menuGap * (menuCount - 1)))) / 2;
        menuTop += (menuImages[0].getHeight() / 2);
        centerX = width / 2;
        

        if (ScrameBall.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            this.setCommandListener(this);
        }

    }

    protected final void paint(Graphics g) {
        // printing splash image as a baground image
    	ScrameBall.manageCallBack = 1;
    	// The splash and overlay form the background for every state. Home draws the splash again,
    	// so the overlay shows only on the other screens.
    	g.drawImage(splashImage, (width / 2), (height / 2),
                (Graphics.HCENTER | Graphics.VCENTER));
        if (MainCanvas.overlayImage != null) {
            g.drawImage(MainCanvas.overlayImage, (width / 2),
                    (height / 2), (Graphics.HCENTER | Graphics.VCENTER));
        }

        // printing splash menu
        int mtop = this.menuTop;
        if (state == homeState) {

            // Home shows banners only; the full-screen ad mode is switched on only in adState.
            adManager.setFullScreenAd(false);
            g.drawImage(splashImage, (width / 2), (height / 2),
                    (Graphics.HCENTER | Graphics.VCENTER));
            adManager.paintBanners(g, 0, 0);

            for (int i = 0; i < menuCount; i++) {
                // Items are spaced exactly as in the pointerPressed hit test, so the two loops
                // must change together.
                g.drawImage(menuImages[i], centerX, mtop, (Graphics.HCENTER | Graphics.VCENTER));
                if (selectedIndex == i) {
                    // Places the selection image's left edge 5 px right of the selected item's
                    // right edge.
                    g.drawImage(selectionImage, (centerX + (menuImages[i].getWidth() / 2)) + (selectionImage.getWidth() / 2) + 5, mtop, (Graphics.HCENTER | Graphics.VCENTER));
                }
                mtop += menuGap + menuImages[i].getHeight();
            }

        } else if (state == helpState) {

            g.setFont(font);
            textScroller.paint(g);
            // Restores the full clip after the scroller paints, so the banners and back image are
            // not cut off.
            g.setClip(0, 0, width, height);

            g.setClip(0, 0, width, height);
            adManager.paintBanners(g, 0, 0);

            if(!ScrameBall.isNokiaAsha501()){
                g.drawImage(backImage, width, height, Graphics.RIGHT
                        | Graphics.BOTTOM);
            }

        } else if (state == privacyState) {
            g.setColor(0xFFFFFF);
            g.setFont(font);
            textScroller.paint(g);
            g.setClip(0, 0, width, height);

            g.setClip(0, 0, width, height);
            adManager.paintBanners(g, 0, 0);

            if(!ScrameBall.isNokiaAsha501()){
                g.drawImage(backImage, width, height, Graphics.RIGHT
                        | Graphics.BOTTOM);
            }

        } else if (state == aboutState) {
            g.setColor(0xffffff);
            // Starts two font heights above centre. Each later line steps down by one font height
            // plus 5 px, and the privacy button sits on the fifth row.
            int startHeight = (height / 2) - (2 * font.getHeight());
            g.drawString(AppInfo.appName, width / 2, startHeight, Graphics.TOP
                    | Graphics.HCENTER);
            g.drawString(AppInfo.version, width / 2, startHeight + font.getHeight() + 5,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("Developed By", width / 2, startHeight + (2 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);
            g.drawString(AppInfo.vendor, width / 2, startHeight + (3 * (font.getHeight() + 5)), Graphics.TOP | Graphics.HCENTER);

            // Index 2 marks the privacy button as the current choice on the about screen.
            if (selectedIndex == 2) {
                g.drawImage(privacyPolicySelectedImage, (width / 2),
                        (startHeight + (4 * (font.getHeight() + 5))
                                + (privacyPolicySelectedImage.getHeight() / 2)),
                        (Graphics.HCENTER | Graphics.VCENTER));
            } else {
                g.drawImage(privacyPolicyImage, (width / 2),
                        (startHeight + (4 * (font.getHeight() + 5))
                                + (privacyPolicySelectedImage.getHeight() / 2)),
                        (Graphics.HCENTER | Graphics.VCENTER));
            }

            adManager.paintBanners(g, 0, 0);

            if(!ScrameBall.isNokiaAsha501()){
                g.drawImage(backImage, width, height, Graphics.RIGHT | Graphics.BOTTOM);
            }
        } else if (state == adState) {
            adManager.setFullScreenAd(true);
            adManager.setAlpha(255);

            // If no ad could be painted, the ad is treated as finished right away, so the pending
            // screen still opens.
            boolean adpainted = adManager.paintFullScreenAd(g);
            if (!adpainted) {
                onAdCallback(AdManager.FULL_AD_FINISHED);
            }

        }
    }

    protected final void pointerPressed(int x, int y) {

        // Focus is cleared first, then set again only if the tap falls inside a banner strip.
        adManager.setBannerFocus(false, false);

        // Baseline for pointerDragged. It is fixed at press time, so every later drag compares
        // against this point.
        pointerStartY = y;
        dragCount = 0;

        // Banner strips stop short of the right edge by the back image's width, so a tap on the
        // back corner is not taken as a banner tap.
        if (y > 0 && y < adManager.getTopBannerHeight()) {
            if (x > 0 && x < width - backImage.getWidth()) {
                adManager.setBannerFocus(true, false);
            }
        } else if (y > height - adManager.getBottomBannerHeight() && y < height) {
            if (x > 0 && x < width - backImage.getWidth()) {
                adManager.setBannerFocus(false, true);
            }
        } else {
            adManager.setBannerFocus(false, false);

        }

        // about screen

        if (state == aboutState) {
            int startHeight = (height / 2) - (2 * font.getHeight());
            // Same geometry as the about branch of paint; both must be changed together.
            int start = startHeight + (4 * (font.getHeight() + 5))
                    + (privacyPolicySelectedImage.getHeight() / 2);
            if (x > (width / 2) - (privacyPolicySelectedImage.getWidth() / 2)
                    && x < (width / 2) + (privacyPolicySelectedImage.getWidth() / 2)
                    && y > start - (privacyPolicySelectedImage.getHeight() / 2)
                    && y < start + (privacyPolicySelectedImage.getHeight() / 2)) {
                midlet.iOpenUrl(AppTexts.privacyPolicyUrl);
            }
        }

        // main menu pointer pressed
        if (state == homeState) {

            int tempTop = this.menuTop;

            for (int i = 0; i < menuCount; i++) {

                if (x > centerX - (menuImages[i].getWidth() / 2)
                        && x < centerX + (menuImages[0].getWidth() / 2)
                        && y > tempTop - (menuImages[i].getHeight() / 2)
                        && y < tempTop + (menuImages[i].getHeight() / 2)) {

                    selectedIndex = i;
                    // A tapped item behaves exactly like selecting it and pressing fire.
                    keyPressed(-5);

                    return;
                }
                tempTop += menuGap + menuImages[i].getHeight();
            }
        }
         if (!ScrameBall.isNokiaAsha501()) {
            // A tap on the bottom-right back image acts as the right soft key, which returns to
            // home.
            if (y > height - backImage.getHeight() && y < height
                    && x > width - backImage.getWidth() && x < width) {
                keyPressed(-7);
                return;
            }
        }
        // Taps not handled above go to the ad manager.
        adManager.pointerPressed(x, y);
        repaint();
    }

    private int pointerStartY = 0;
    private int dragCount = 0;

    /**
     * Turns every fourth drag event into one key press, which limits how fast a drag scrolls.
     * Direction comes from the press point. Example: press at y=100 and drag to y=90, and the
     * fourth event sends -1 (up).
     */
    protected final void pointerDragged(int x, int y) {
        dragCount++;
        if (dragCount % 4 == 0) {
            if (pointerStartY > y) {
                keyPressed(-1);
            }
            // Scroll down
            else {
                keyPressed(-2);
            }
        }

    }

    // key codes: -1 up, -2 down, -5 fire, -7 right soft key
    protected final void keyPressed(int keyCode) {
        // look for home state
        if (this.state == homeState) {

            if (keyCode == -1) {

                // Example: from 0, up gives -1, which focuses the top banner.
                if (selectedIndex < -1) {
                    selectedIndex = 5;
                } else {
                    selectedIndex--;
                }
                if (selectedIndex == -1) {
                    adManager.setBannerFocus(true, false);
                } else if (selectedIndex == 5) {
                    adManager.setBannerFocus(false, true);
                } else {
                    adManager.setBannerFocus(false, false);
                }
            } else if (keyCode == -2) {

                // Example with 5 items: 4 then down gives 5, which focuses the bottom banner. Next
                // comes 6, which focuses the top banner, and then it wraps to 0 because 6 >=
                // menuCount+1.
                if (selectedIndex >= (menuCount + 1)) {
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }
                if (selectedIndex == 5) {
                    adManager.setBannerFocus(false, true);
                } else if (selectedIndex == 6) {
                    adManager.setBannerFocus(true, false);
                } else {
                    adManager.setBannerFocus(false, false);
                }
            } else if (keyCode == -5) {
                if (selectedIndex == 0) {
                    midlet.callGameCanvas();
                } else if (selectedIndex == 1) {
                    // The early return skips adManager.keyPressed and repaint; paint enters
                    // adState on the next repaint.
                    state = adState;
                    helpPending = true;
                    return;

                } else if (selectedIndex == 2) {
                    state = adState;
                    privacyPending = true;
                    return;

                } else if (selectedIndex == 3) {
                    state = adState;
                    aboutPending = true;
                    return;

                } else if (selectedIndex == 4 && selectedIndex < menuCount) {

                    midlet.midpStop();

                } else if (selectedIndex == 5) {

                } else if (selectedIndex == 6) {
                } else if (selectedIndex == -1) {
                }
            }

        } else if (this.state == helpState || this.state == privacyState) {
            if (keyCode == -1) {
                textScroller.scrollUp();

                // Up and down scroll the text and record the direction as 1 or 2, which moves
                // banner focus to the top or bottom.
                selectedIndex = 1;
                if (selectedIndex == 1) {
                    adManager.setBannerFocus(true, false);
                } else {
                    adManager.setBannerFocus(false, false);
                }
            } else if (keyCode == -2) {
                textScroller.scrollDown();

                selectedIndex = 2;
                if (selectedIndex == 2) {
                    adManager.setBannerFocus(false, true);
                } else {
                    adManager.setBannerFocus(false, false);
                }
            } else if (keyCode == -5) {
                if (selectedIndex == 1) {

                } else if (selectedIndex == 2) {
                }
            }

        } else if (state == aboutState) {
            if (keyCode == -1) {
                // Cycles 1 to 3 in both directions. Examples: up from 1 wraps to 3, and down from
                // 3 wraps to 1.
                if (selectedIndex <= 1) {
                    selectedIndex = 3;
                } else {
                    selectedIndex--;
                }
                if (selectedIndex == 1) {
                    adManager.setBannerFocus(true, false);
                } else if (selectedIndex == 3) {
                    adManager.setBannerFocus(false, true);
                } else {
                    adManager.setBannerFocus(false, false);
                }
            } else if (keyCode == -2) {
                if (selectedIndex >= 3) {
                    selectedIndex = 1;
                } else {
                    selectedIndex++;
                }
                if (selectedIndex == 1) {
                    adManager.setBannerFocus(true, false);
                } else if (selectedIndex == 3) {
                    adManager.setBannerFocus(false, true);
                } else {
                    adManager.setBannerFocus(false, false);
                }
            } else if (keyCode == -5) {
                if (selectedIndex == 1) {

                } else if (selectedIndex == 3) {
                } else if (selectedIndex == 2) {
                    midlet.iOpenUrl(AppTexts.privacyPolicyUrl);
                }
            }
        }
        // Handled in every state, so the right soft key always returns to the home menu.
        if (keyCode == -7) {
            state = homeState;
            this.midlet.callMainCanvas();
        }

        // Every key that reaches this point, including arrows and fire, also goes to the ad
        // manager.
        adManager.keyPressed(keyCode);
        repaint();
    }

    // semi-transparent full-screen overlay
    private Image createBlankImage() {
        // One ARGB pixel per screen point. createRGBImage with alpha on keeps the 0x55 alpha, so
        // the blue fill is partly see-through.
        int[] imageData = new int[width * height];
        int imageDatalen = imageData.length;

        while (imageDatalen-- != 0) {
            imageData[imageDatalen] = 0x550000FF;

        }
        return Image.createRGBImage(imageData, width, height, true);
    }

    public final void onAdCallback(int eventType) {
    	// While manageCallBack is 2, ad events belong to GameCanvas.current and this canvas's
    	// state is left untouched.
    	if (ScrameBall.manageCallBack == 2) {
			GameCanvas.current.onAdCallback(eventType);
			System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa");
			return;
		}else{
			// Only the finished event opens a screen. The flags are checked in the order help,
			// privacy, about, and one flag is consumed per event.
			if(eventType == AdManager.FULL_AD_FINISHED){
				System.out.println("inside main canvas advertisement call back method");
				if(helpPending) {
					this.state = helpState;
			    	// The help screen shows helpText and the privacy screen shows developedByText.
			    	textScroller.setText(AppTexts.helpText);
					helpPending = false;
				}else if(privacyPending){
					this.state = privacyState;
		    		textScroller.setText(AppTexts.developedByText);
					privacyPending = false;
				}else if(aboutPending){
					this.state = aboutState;
					aboutPending = false;
				}
			}
		}
    	repaint();
	}

    public final void redraw() {
        repaint();
    }

    public final void commandAction(Command c, Displayable d) {        
        // The BACK command exits from home and acts like the right soft key on every other screen.
        if(state == homeState){
            midlet.midpStop();
        }else{
            keyPressed(-7);
        }
    }

}
