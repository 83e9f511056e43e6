/*
 * Loads game resources and draws most of the game's visuals on a fixed 240×320 area. Images come
 * from plain PNGs or from a packed, XOR-encoded bundle; map data is read as raw bytes and music as
 * looping MIDI players. Frame drawing, bitmap numbers and the screen-specific pieces (the
 * four-entry selection row, the KO split, win icons and corner heads) all go through
 * drawImageClipped, which resets the clip to the full area afterwards. collideRect tests two
 * rectangles and leaves their overlap in public fields. Much of the state lives in the GameScreen
 * given to the constructor, which the draw methods read and drawAnimations and advanceStage also
 * write; iFrame, the slide arrays and koTimer persist here and advance one step on each call.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// 渲染器：管理图片／字符串绘制、编码资源加载、动画与UI绘制
public final class Renderer {
	
	/**
	 * Picks a system font from iFontSize, then sets the colour and draws sTag with the given
	 * anchor. 1, 2 and 3 select small, medium and large. 0, 8 and 16 are passed to Font.getFont
	 * unchanged, and these are MIDP's own size constants, so either style of argument works. Any
	 * other value prints a message and throws IllegalArgumentException before anything is drawn.
	 */
	public static void drawFontString(Graphics g, String sTag, int iFontColor, int iFontSize, int iPosX, int iPosY, int iAlign)
	{
		switch(iFontSize)
		{
		case 0:
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, iFontSize));
			break;
		case 1:
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			break;	
		case 2:
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			break;
		case 3:
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			break;
		case 8:
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, iFontSize));
			break;
		case 16:
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, iFontSize));
			break;
		default:
			System.out.println("错误的字体参数!");
			throw new IllegalArgumentException();
		}
		
		// Font and colour stay set on g after return, so later drawing with the same Graphics
		// inherits them.
		g.setColor(iFontColor);
		g.drawString(sTag, iPosX, iPosY, iAlign);
	}
	
	/**
	 * The edge test is inclusive, so rectangles that only touch (x2 == x1 + r_width) still count
	 * as colliding. On true the overlap fields are recomputed by collide; on false they keep their
	 * old values.
	 */
	public final boolean collideRect(int x1, int y1, int r_width, int r_height, int x2, int y2, int r_width2, int r_height2)
	{
		if(!(x2 + r_width2 >= x1
				&& x2 <= x1 + r_width
				&& y2 + r_height2 >= y1
				&& y2 <= y1 + r_height))
			return false;
			
		collide(x1, y1, r_width, r_height, x2, y2, r_width2, r_height2);
		
		return true;
	}
	
	/**
	 * Stores the overlap of two rectangles in overlapX, overlapY, overlapWidth and overlapHeight. For example, (0,0,10,10) and
	 * (5,5,10,10) give overlapX=5, overlapY=5, overlapWidth=5, overlapHeight=5. When no branch matches, the fields keep their
	 * previous values.
	 */
	private void collide(int x1, int y1, int r_width, int r_height, int x2, int y2, int r_width2, int r_height2)
	{
		// Branches are tried in order and the first match wins: full containment either way, then
		// corner overlaps, then rectangle 2 and then rectangle 1 crossing one edge of the other,
		// then identical rectangles, then rectangles meeting along a side.
		if(x1 > x2 && x1 < x2 + r_width2 
				&& y1 > y2 && y1 < y2 + r_height2
				&& x1 + r_width < x2 + r_width2
				&& y1 + r_height < y2 +r_height2)
		{
			overlapX = x1;
			overlapY = y1;
			overlapWidth = r_width;
			overlapHeight = r_height;
		}
		else if(x2 > x1 && x2 < x1 + r_width
				&& y2 > y1 && y2 < y1 + r_height
				&& x2 + r_width2 < x1 + r_width
				&& y2 + r_height2 < y1 +r_height)
		{
			overlapX = x2;
			overlapY = y2;
			overlapWidth = r_width2;
			overlapHeight = r_height2;
		}
		else if(x2 > x1 && x2 < x1 + r_width
				&& y2 > y1 && y2 < y1 + r_height
				&& x2 + r_width2 > x1 + r_width
				&& y2 + r_height2 > y1 + r_height)
		{
			overlapX = x2;
			overlapY = y2;
			overlapWidth = x1 + r_width - x2;
			overlapHeight = y1 + r_height - y2;
		}
		else if(x2 + r_width2 > x1 && x2 + r_width2 < x1 + r_width
				&& y2 > y1 && y2 < y1 + r_height
				&& x2 < x1
				&& y2 + r_height2 > y1 +r_height)
		{
			overlapX = x1;
			overlapY = y2;
			overlapWidth = x2 + r_width2 - x1;
			overlapHeight = y1 + r_height - y2;
		}
		else if(x2 > x1 && x2 < x1 + r_width
				&& y2 + r_height2 > y1 && y2 + r_height2 < y1 + r_height
				&& x2 + r_width2 > x1 + r_width
				&& y2 < y1)
		{
			overlapX = x2;
			overlapY = y1;
			overlapWidth = x1 + r_width - x2;
			overlapHeight = y2 + r_height2 - y1;
		}
		else if(x2 + r_width2 > x1 && x2 + r_width2 < x1 + r_width
				&& y2 + r_height2 > y1 && y2 + r_height2 < y1 + r_height
				&& x2 < x1
				&& y2 < y1)
		{
			overlapX = x1;
			overlapY = y1;
			overlapWidth = x2 + r_width2 - x1;
			overlapHeight = y2 + r_height2 - y1;
		}
		else if(x2 >= x1 && x2 + r_width2 <= x1 + r_width
				&& y2 >= y1 && y2 <= y1 + r_height
				&& y2 + r_height2 >= y1 + r_height)
		{
			// Rectangle 2 lies within rectangle 1 horizontally and crosses its bottom edge; for
			// example, (0,0,20,10) and (5,6,4,8) give overlap (5,6,4,4).
			overlapX = x2;
			overlapY = y2;
			overlapWidth = r_width2;
			overlapHeight = y1 + r_height - y2;
			
		}
		else if(x2 >= x1 && x2 + r_width2 <= x1 + r_width
				&& y2 + r_height2 >= y1 && y2 + r_height2 <= y1 + r_height
				&& y2 <= y1)
		{
			overlapX = x2;
			overlapY = y1;
			overlapWidth = r_width2;
			overlapHeight = y2 + r_height2 - y1;
		}
		else if(x2 + r_width2 >= x1 && x2 + r_width2 <= x1 + r_width
				&& y2 >= y1 && y2 + r_height2 <= y1 + r_height
				&& x2 <= x1)
		{
			overlapX = x1;
			overlapY = y2;
			overlapWidth = x2 + r_width2 - x1;
			overlapHeight = r_height2;
		}
		else if(x2 >= x1 && x2 <= x1 + r_width
				&& y2 >= y1 && y2 + r_height2 <= y1 + r_height
				&& x2 + r_width2 >= x1 + r_width)
		{
			overlapX = x2;
			overlapY = y2;
			overlapWidth = x1 + r_width - x2;
			overlapHeight = r_height2;
		}
		else if(x1 >= x2 && x1 + r_width <= x2 + r_width2
				&& y1 + r_height >= y2 && y1 + r_height <= y2 + r_height2
				&& y1 <= y2)
		{
			overlapX = x1;
			overlapY = y2;
			overlapWidth = r_width;
			overlapHeight = y1 + r_height - y2;
		}
		else if(x1 >= x2 && x1 + r_width <= x2 + r_width2
				&& y1 >= y2 && y1 <= y2 + r_height2
				&& y1 + r_height >= y2 + r_height2)
		{
			overlapX = x1;
			overlapY = y1;
			overlapWidth = r_width;
			overlapHeight = y2 + r_height2 - y1;
		}
		else if(x1 + r_width >= x2 && x1 + r_width <= x2 + r_width2
				&& y1 >= y2 && y1 + r_height <= y2 + r_height2
				&& x1 <= x2)
		{
			overlapX = x2;
			overlapY = y1;
			overlapWidth = x1 + r_width - x2;
			overlapHeight = r_height;
		}
		else if(x1 >= x2 && x1 <= x2 + r_width2
				&& y1 >= y2 && y1 + r_height <= y2 + r_height2
				&& x1 + r_width >= x2 + r_width2)
		{
			overlapX = x1;
			overlapY = y1;
			overlapWidth = x2 + r_width2 - x1;
			overlapHeight = r_height;
		}
		else if(x1 == x2 && y1 == y2 && r_width == r_width2 && r_height == r_height2)
		{
			overlapX = x1;
			overlapY = y1;
			overlapWidth = r_width;
			overlapHeight = r_height;
		}
		else if(x1 == x2 + r_width2 && y1 >= y2)
		{
			// From here on the rectangles meet along one side, and the overlap is a strip 1 pixel
			// thick along that side.
			overlapX = x1;
			overlapY = y1;
			overlapWidth = 1;
			overlapHeight = y2 + r_height2 - y1;
		}
		else if(x1 == x2 + r_width2 && y1 < y2)
		{
			overlapX = x1;
			overlapY = y2;
			overlapWidth = 1;
			overlapHeight = y1 + r_height - y2;
		}
		else if(x1 + r_width == x2 && y2 <= y1)
		{
			overlapX = x2;
			overlapY = y1;
			overlapWidth = 1;
			overlapHeight = y2 + r_height2 - y1;
		}
		else if(x1 + r_width == x2 && y2 > y1)
		{
			overlapX = x2;
			overlapY = y2;
			overlapWidth = 1;
			overlapHeight = y1 + r_height - y2;
		}
		else if(y2 + r_height2 == y1 && x2 < x1)
		{
			overlapX = x1;
			overlapY = y1;
			overlapWidth = x2 + r_width2 - x1;
			overlapHeight = 1;
		}
		else if(y2 + r_height2 == y1 && x2 + r_width2 >= x1 + r_width)
		{
			overlapX = x2;
			overlapY = y1;
			overlapWidth = x1 + r_width - x2;
			overlapHeight = 1;
		}
		else if(y2 == y1 + r_height && x2 < x1)
		{
			overlapX = x1;
			overlapY = y2;
			overlapWidth = x2 + r_width2 - x1;
			overlapHeight = 1;
		}
		else if(y2 == y1 + r_height && x2 + r_width2 >= x1 + r_width)
		{
			overlapX = x2;
			overlapY = y2;
			overlapWidth = x1 + r_width - x2;
			overlapHeight = 1;
		}
	}
	
	/**
	 * Written only by collide; read them right after collideRect returns true.
	 */
	public int overlapX, overlapY, overlapWidth, overlapHeight;

	/**
	 * drawAnimations, drawKo, drawIcons, drawCorners, drawBackground and clearResources all
	 * dereference this reference.
	 */
	public Renderer(GameScreen game)
	{
		gameScreen = game;	
	}
	
	// 资源格式：4字节指示头（数据缓冲区大小、图片个数）、各图片长度表、各图片数据，均经异或加密
	public final Image[] loadImageArray(String _sPath)
	{
		DataInputStream			stream;
		byte[]					buf 	= null;
		byte[]					imageBuf = null;
		Image[]					images 	= null;
		ByteArrayInputStream 	ba 		= null;
        DataInputStream 		dis 	= null;
        
        char 					iImageCount		= 0;
        char 					word			= 0;
        int 					i 				= 0;
        int						iOffset			= 0;
        
        int[]					pImageLen		= null;
        int						len				= 0;
        
        try
        {
        	// The suffix is appended here, so callers pass the path without an extension.
        	stream = new DataInputStream(getClass().getResourceAsStream(_sPath + ".viagra"));
        	iOffset = 0;
        	// 读取指示头
            buf		= new byte[1000];
            len	 	= 4;
            
			stream.readFully(buf, iOffset, len);
            
            // 解密指示头
            ba = new ByteArrayInputStream(buf);
            dis = new DataInputStream(ba);
            
        	for(i = 0; i < 4; ++i)
        	{
        		buf[i] ^= 0xed;
        	}
        	
            // readChar reads two bytes big-endian as an unsigned value (0 to 65535); for example,
            // bytes 0x12 0x34 give 4660.
            word = dis.readChar();			// 图片数据缓冲区大小
            iImageCount = dis.readChar();

            // 读取各图片长度信息

            len = iImageCount * 2;
            // One buffer, sized by the header, is reused for every image, so each length in the
            // table must be no larger than word.
            imageBuf = new byte[word];
            pImageLen = new int[iImageCount];
            iOffset = 0;
            
            collectGarbage();
            
            stream.readFully(buf, iOffset, len);
            
            // 解密图片长度信息
            ba = new ByteArrayInputStream(buf);
            dis = new DataInputStream(ba);
            
        	for(i = 0; i < iImageCount * 2; ++i)
        	{
        		buf[i] ^= 0xba;
        	}
            for(i = 0; i < iImageCount; ++i)
            {
            	pImageLen[i] = dis.readChar();
            }
                
            collectGarbage();

            buf = null;
            // 读取各图片
            images = new Image[iImageCount];
            for(i = 0; i < iImageCount; ++i)
            {
            	images[i] = null;
            }
            for(i = 0; i < iImageCount; ++i)
            {
            	if(images[i] == null)
            	{
					len = pImageLen[i];
					iOffset = 0;
						
					// Only the first pImageLen[i] bytes are read and decoded, so bytes left over
					// from a longer earlier image are ignored.
					stream.readFully(imageBuf, iOffset, len);
						
					// 解密图片信息
					for(int j = 0; j < pImageLen[i]; ++j)
					{
						imageBuf[j] ^= 0xcd;
					}
					// 便利加载本图片
					images[i] = Image.createImage(imageBuf, 0, pImageLen[i]);
            	}
            }
            
    		stream.close();
    		stream = null;
    	
			return images;
        }
        catch (Exception e)
        {
            System.out.println("image array new" + e.getMessage());
            System.out.println("图片 " + _sPath + " 加载错误!" + e);
        }
        
        return images;
	}
	
	public final void drawImageAt(Graphics g, Image _img, int _x, int _y, int _anchor)
	{
		// Draws the whole image through the clip path, so the anchor must be one that
		// drawImageClipped handles.
		drawImageClipped(g, _img, _x, _y, 0, 0, _img.getWidth(), _img.getHeight(), _anchor);
	}
	
	public final void drawImageFrame(Graphics g, Image _img, int _x, int _y, int[] _r, int _anchor)
	{
		// _r holds {x, y, width, height} of the frame inside _img; only the first four entries are
		// used.
		drawImageClipped(g, _img, _x, _y, _r[0], _r[1], _r[2], _r[3], _anchor);
	}
	
	/**
	 * Shows only the _cw×_ch region of _img starting at (_cx,_cy). The clip is set to where that
	 * region should land for the anchor, and the whole image is drawn shifted by -(_cx,_cy) so the
	 * region falls inside it. For example, LEFT|TOP at (50,60) with region (20,0,10,10) clips to
	 * (50,60,10,10) and draws the image at (30,60), which puts image column 20 at x 50.
	 */
	public static void drawImageClipped(Graphics g, Image _img, int _x, int _y, int _cx, int _cy,
            int _cw, int _ch, int _anchor)
	{
		// Anchors without a case draw nothing, but the clip is still reset below.
		switch(_anchor)
		{
		case Graphics.LEFT | Graphics.TOP:
			g.setClip(_x, _y, _cw, _ch);
			g.drawImage(_img, _x - _cx, _y - _cy, Graphics.LEFT | Graphics.TOP);
			break;
		case Graphics.RIGHT | Graphics.TOP:
			g.setClip(_x - _cw, _y, _cw, _ch);
			g.drawImage(_img, _x - _cx - _cw, _y - _cy, Graphics.LEFT | Graphics.TOP);
			break;
		case Graphics.HCENTER | Graphics.TOP:
			// >>> 1 halves the width; for an odd width such as 11 the clip runs from _x-5 to _x+6,
			// so the extra pixel falls right of _x.
			g.setClip(_x - (_cw >>> 1), _y, _cw, _ch);
			g.drawImage(_img, _x - _cx - (_cw >>> 1), _y - _cy, Graphics.LEFT | Graphics.TOP);
			break;
		case Graphics.LEFT | Graphics.BOTTOM:
			g.setClip(_x, _y - _ch, _cw, _ch);
			g.drawImage(_img, _x - _cx, _y - _cy - _ch, Graphics.LEFT | Graphics.TOP);
			break;
		case Graphics.RIGHT | Graphics.BOTTOM:
			g.setClip(_x - _cw, _y - _ch, _cw, _ch);
			g.drawImage(_img, _x - _cx - _cw, _y - _cy - _ch, Graphics.LEFT | Graphics.TOP);
			break;
		case Graphics.HCENTER | Graphics.BOTTOM:
			g.setClip(_x - (_cw >>> 1), _y - _ch, _cw, _ch);
			g.drawImage(_img, _x - _cx - (_cw >>> 1), _y - _cy - _ch, Graphics.LEFT | Graphics.TOP);
			break;
        case Graphics.HCENTER | Graphics.VCENTER:
			g.setClip(_x - (_cw >>> 1), _y - (_ch >>> 1), _cw, _ch);
			g.drawImage(_img, _x - _cx - (_cw >>> 1), _y - _cy - (_ch >>> 1), Graphics.LEFT | Graphics.TOP);
            break;
		}
		// This sets the full 240×320 clip rather than restoring the previous one, so a caller's
		// own clip does not survive this call.
		g.setClip(0, 0, 240, 320);
	}
	
	/**
	 * Appends .png to the path. A load failure logs and returns null, but a null path logs and
	 * throws NullPointerException.
	 */
	public final Image loadImage(String _sPath)
	{
		Image img = null;
		if (_sPath == null)
		{	
			printLog("图片路径为空!");
			throw new NullPointerException();
		}
		try
		{
			img = Image.createImage(_sPath + ".png");
		}
		catch (Exception e)
		{
			printLog("图片 " + _sPath + " 加载错误! " + e);
			img = null;
		}
		return img;
	}
	
	public GameScreen 				gameScreen 		= null;
	
	/**
	 * Reads _iMapRow×_iMapCol bytes from the .dat resource in row-major order; with 3 columns,
	 * byte 7 ends up at [2][1]. On an IOException the message is logged, and cells not yet read
	 * stay 0 because new byte arrays start zeroed.
	 */
	public final byte[][] loadMap(String _sPath, int _iMapRow, int _iMapCol)
	{
		byte[][] 	byDest 		= null;
		byte[]		byRealDest	= null;
		DataInputStream 	din		= null;
		
		byDest = new byte[_iMapRow][_iMapCol];
		byRealDest = new byte[_iMapRow * _iMapCol];
		din = new DataInputStream(getClass().getResourceAsStream(_sPath + ".dat"));
		
		try
		{
			din.readFully(byRealDest);
			din.close();
		}
		catch (IOException e)
		{
			System.out.println("加载地图数据出错!" + e);
		}
		
		for(int i = 0; i < _iMapRow; ++i)
			for(int j = 0; j < _iMapCol; ++j)
			{
				byDest[i][j] = byRealDest[i * _iMapCol + j];
			}
		
		return byDest;
	}
	
	/**
	 * Draws a non-negative int from a strip of ten equal-width glyphs, 0 to 9 from left to right,
	 * leaving _iSpace pixels after each digit. _iAlign must be exactly HCENTER, LEFT or RIGHT,
	 * with no vertical flag; _iPosY is always the top edge.
	 */
	public final void drawNumber(Graphics _g, Image _imgNum, int _iNum, int _iPosX, int _iPosY, int _iAlign, int _iSpace)
	{
		int i = 0;
		if(_g == null || _imgNum == null)
		{
			throw new NullPointerException();
		}
		if(_iNum < 0 || !(_iAlign == Graphics.HCENTER || _iAlign == Graphics.LEFT || _iAlign == Graphics.RIGHT))
		{
			throw new IllegalArgumentException();
		}
		int[] 	iArray 	= null;
		int iFigure 	= 0;
		int w 			= 0;
		int h 			= 0;
		
		// 分离个位十位……
		iArray = new int[10];
		do
		{
			iArray[i] = _iNum % 10;
			_iNum /= 10;
			++i;
		} while(_iNum > 0);
		
		// 画数字
		w = _imgNum.getWidth() / 10;
		h = _imgNum.getHeight();
		iFigure = i - 1;
		
		switch(_iAlign)
		{
		case Graphics.HCENTER:
			// The width counts w + _iSpace per digit, trailing gap included. For 305 with w 8 and
			// _iSpace 2, i is 3 and the width is 30, so HCENTER shifts x left by 15 and RIGHT by
			// 30.
			_iPosX = _iPosX - i * (w + _iSpace) / 2;
			break;
		case Graphics.RIGHT:
			_iPosX = _iPosX - i * (w + _iSpace);
			break;
		}
		
		// Walks from the most significant digit, taking each glyph at source x digit × w. For 305,
		// source x 24, 0 and 40 are drawn at x, x+10 and x+20.
		for(i = iFigure; i >= 0; --i, _iPosX += w + _iSpace)
		{
			drawImageClipped(_g, _imgNum, _iPosX, _iPosY, iArray[i] * w, 0, w, h, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	
	/**
	 * The colour stays set on _gr after the fill.
	 */
	public static void fillScreen(Graphics _gr, int color)
	{
		_gr.setColor(color);
		_gr.fillRect(0, 0, 240, 320);
	}
	
	/**
	 * Only a request, since System.gc leaves collection to the VM; loadImageArray calls it between
	 * its reading stages.
	 */
	public static void collectGarbage()
	{
		System.gc();
	}
	
	public static void printLog(String _sLog)
	{
		System.out.println(_sLog);
	}
	
	/**
	 * Drops GameScreen's references to these three image sets so they can be collected; any other
	 * holder keeps them alive.
	 */
	public final void clearResources()
	{
		if(gameScreen.coverImages != null)
		{
			gameScreen.coverImages = null;
		}
		
		if(gameScreen.beginImages != null)
		{
			gameScreen.beginImages = null;
		}
		
		if(gameScreen.menuBack != null)
		{
			gameScreen.menuBack = null;
		}
	}
	
	/**
	 * drawAnimations state kept between calls. iFrame drives the centre animation and iBaseY is
	 * the bottom edge of everything drawn. The per-entry arrays track a slide in progress: pixels
	 * moved, x at the start, and whether the start still has to be recorded.
	 */
	public int iFrame				= 0;
	public int iBaseY				= 150;
	public int[] iMoveDistance		= new int[4];
	public int[] iSaveX			= new int[4];
	public boolean[] bSetBegin		= new boolean[] { true, true, true, true };
	
	/**
	 * Runs over four entries. Each pass draws the entry's frame, redraws the two side sprites,
	 * handles wrap-around and the centre animation, then advances any slide requested through
	 * menuDownFlags or menuUpFlags. It writes gameScreen.choiceXs and clears a flag when its slide
	 * ends.
	 */
	public final void drawAnimations(Graphics g)
	{			
		int iFigure = 0;
		
		for(iFigure = 0; iFigure < 4; ++iFigure)
		{
			// 画文字
			drawImageFrame(g, gameScreen.choosePlayerImage, gameScreen.choiceXs[iFigure], iBaseY, gameScreen.scoreRects[iFigure], Graphics.LEFT | Graphics.BOTTOM);
			// 画左右天使
			g.drawImage(gameScreen.angelCoverImages[0], (240 - gameScreen.fieldWidth) / 2 - gameScreen.fieldGap - 2 + gameScreen.fieldWidth, iBaseY, Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage(gameScreen.angelCoverImages[0], (240 - gameScreen.fieldWidth) / 2 + gameScreen.fieldGap + 2, iBaseY, Graphics.LEFT | Graphics.BOTTOM);
			
			if(gameScreen.menuDownFlags[3])
			{
				// While entry 3's down flag is set, an entry whose right edge is at or left of 0
				// jumps to two gaps right of the centred position, so the row wraps around.
				if(gameScreen.choiceXs[iFigure] + gameScreen.fieldWidth <= 0)
					gameScreen.choiceXs[iFigure] = (240 - gameScreen.fieldWidth) / 2 + gameScreen.fieldGap * 2;
			}
			else if(gameScreen.menuUpFlags[3])
			{
				// Mirror case for up slides: an entry whose left edge reaches 240 jumps to two
				// gaps left of the centred position.
				if(gameScreen.choiceXs[iFigure] >= 240)
					gameScreen.choiceXs[iFigure] = (240 - gameScreen.fieldWidth) / 2 - gameScreen.fieldGap - gameScreen.fieldGap;
			}
			// 画中央天使
			if(!gameScreen.menuDownFlags[3] && !gameScreen.menuUpFlags[3])
			{
				// iFrame cycles 0 to 524, and because this runs inside the loop it moves four
				// steps per call. Phase iFrame/10%5 chooses the frame. Phases 0 to 2 draw
				// rankRects[phase] nudged left and down, so iFrame 15 gives phase 1 and offset
				// (-2,+2). Phases 3 and 4 draw nothing.
				iFrame = (iFrame < 524) ? iFrame + 1 : 0;
				int iOffsetX = 0, iOffsetY = 0;
				switch (iFrame / 10 % 5)
				{
				case 0:
					iOffsetX = -1;
					iOffsetY = 1;
					break;
				case 1:
					iOffsetX = -2;
					iOffsetY = 2;
					break;
				case 2:
					iOffsetX = -1;
					iOffsetY = 1;
					break;
				default:
					break;
				}
                if (iFrame / 10 % 5 < 3)
                    drawImageFrame(g, gameScreen.chooseRect, (240 - gameScreen.fieldWidth) / 2 + iOffsetX, iBaseY + iOffsetY, gameScreen.rankRects[iFrame / 10 % 5], Graphics.LEFT | Graphics.BOTTOM);
			}
			else
			{
				// A slide of entry 3 resets the cycle, so the animation restarts at phase 0
				// afterwards.
				iFrame = 0;
			}
			
			if(gameScreen.menuDownFlags[iFigure])
			{
				// 记录初始坐标
				if(bSetBegin[iFigure])
				{
					// The start x is captured once per slide, on its first frame, so the final
					// snap is relative to where the slide began.
					iSaveX[iFigure] = gameScreen.choiceXs[iFigure];
					bSetBegin[iFigure] = false;
				}
				// Moves 20 px per call. Once the total reaches fieldGap, the entry snaps to
				// exactly start − fieldGap and the slide state is reset. With fieldGap 50 the
				// totals are 20, 40, 60, so the third call snaps.
				gameScreen.choiceXs[iFigure] -= 20;
				iMoveDistance[iFigure] += 20;
				if(iMoveDistance[iFigure] >= gameScreen.fieldGap)
				{
					iMoveDistance[iFigure] = 0;
					gameScreen.choiceXs[iFigure] = iSaveX[iFigure] - gameScreen.fieldGap;
					iSaveX[iFigure] = 0;
					bSetBegin[iFigure] = true;
					gameScreen.menuDownFlags[iFigure] = false;
				}
			}
			else if(gameScreen.menuUpFlags[iFigure])
			{
				// 记录初始坐标
				if(bSetBegin[iFigure])
				{
					iSaveX[iFigure] = gameScreen.choiceXs[iFigure];
					bSetBegin[iFigure] = false;
				}
				// Same as the down case, but moving right and snapping to start + fieldGap.
				gameScreen.choiceXs[iFigure] += 20;
				iMoveDistance[iFigure] += 20;
				if(iMoveDistance[iFigure] >= gameScreen.fieldGap)
				{
					iMoveDistance[iFigure] = 0;
					gameScreen.choiceXs[iFigure] = iSaveX[iFigure] + gameScreen.fieldGap;
					iSaveX[iFigure] = 0;
					bSetBegin[iFigure] = true;
					gameScreen.menuUpFlags[iFigure] = false;
				}
			}
		}
	}
	
	/**
	 * koStep selects the pose in drawKo; the initial −1 matches no branch, so nothing is drawn.
	 */
	public byte koTimer 					= 0;
	public byte koStep 						= -1;
	private void advanceStage()
	{
		// Counts 10 calls, then holds at 10 until koStep is 7 or more. Only then does it switch to
		// screen 23 and reset the timer.
		if(koTimer < 10)
		{
			koTimer++;
		}
		else
		{
			if(koStep >= 7)
			{
				koTimer = 0;
				gameScreen.screenId = 23;	
			}
		}
	}
	
	/**
	 * Each koStep value places the two halves at fixed offsets from the screen centre (x=120). Both
	 * are centred vertically using the height of koImages[0].
	 */
	public final void drawKo(Graphics g)
	{
		// Step 0 puts the halves against the left and right edges, since 120 + (240 − 120) is 240.
		// Steps 0 and 1 never call advanceStage, so the timer only runs from step 2.
		if(koStep == 0)
		{
			g.drawImage(gameScreen.koImages[0], 0, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameScreen.koImages[1], 120 + (240 - 120), (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
		}
		else if(koStep == 1)
		{
			// Each half moves 48 px in from its edge.
			g.drawImage(gameScreen.koImages[0], 0 + 48, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameScreen.koImages[1], 120 + (240 - 120) - 48, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
		}
		else if(koStep == 2)
		{
			advanceStage();
			// The left half ends at 123 and the right half starts at 117, so they overlap by 6 px
			// around x 120.
			g.drawImage(gameScreen.koImages[0], 120 - gameScreen.koImages[0].getWidth() + 3, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameScreen.koImages[1], 120 + gameScreen.koImages[1].getWidth() - 3, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
		}
		else if(koStep == 3)
		{
			advanceStage();
			// Leaves a 20 px gap: the left half ends at 110 and the right half starts at 130.
			g.drawImage(gameScreen.koImages[0], 120 - gameScreen.koImages[0].getWidth() - 10, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameScreen.koImages[1], 120 + gameScreen.koImages[1].getWidth() + 10, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
		}
		else if(koStep == 4)
		{
			advanceStage();
			// −10 + 3 + 2 + 1 nets +4, so the left half ends at 124 and the right starts at 116,
			// an 8 px overlap. Steps 6 and 7 reuse this pose.
			g.drawImage(gameScreen.koImages[0], 120 - gameScreen.koImages[0].getWidth() + 10 - 3 - 2 - 1, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameScreen.koImages[1], 120 + gameScreen.koImages[1].getWidth() - 10 + 3  + 2 + 1, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
		}
		else if(koStep == 5)
		{
			advanceStage();
			// 7 px gap on each side: the left half ends at 113 and the right starts at 127.
			g.drawImage(gameScreen.koImages[0], 120 - gameScreen.koImages[0].getWidth() - 7, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameScreen.koImages[1], 120 + gameScreen.koImages[1].getWidth() + 7, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
		}
		else if(koStep == 6 || koStep == 7)
		{
			advanceStage();
			g.drawImage(gameScreen.koImages[0], 120 - gameScreen.koImages[0].getWidth() + 10 - 3 - 2 - 1, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(gameScreen.koImages[1], 120 + gameScreen.koImages[1].getWidth() - 10 + 3  + 2 + 1, (320 - gameScreen.koImages[0].getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
		}
	}
	
	public byte enemyLoss1 = 0;
	public byte enemyLoss2 = 0;
	public byte playerLoss1 = 0;
	public byte playerLoss2 = 0;
	
	public final void drawIcons(Graphics g)
	{
		// The four loss counters index winSignImages, so each must be a valid index. The pairs
		// mirror about x 120 (63 with 177, 80 with 160), and the right pair is anchored by its
		// right edge.
		g.drawImage(gameScreen.winSignImages[enemyLoss1], 63, 15, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gameScreen.winSignImages[enemyLoss2], 80, 15, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gameScreen.winSignImages[playerLoss1], 177, 15, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(gameScreen.winSignImages[playerLoss2], 160, 15, Graphics.TOP | Graphics.RIGHT);
	}
	
	public final void drawCorners(Graphics g)
	{
		// Each head sits 4 px in from its top corner; 236 is 240 − 4 with right anchoring.
		g.drawImage(gameScreen.playerHeadImage, 4, 4, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gameScreen.opponentHeadImage, 236, 4, Graphics.TOP | Graphics.RIGHT);
	}
	
	public final void drawBackground(Graphics g)
	{ 
		g.drawImage(gameScreen.bottomBlood, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Takes the full resource path, with no suffix added. setLoopCount(-1) makes playback repeat
	 * indefinitely. Returns null if createPlayer fails; if only setLoopCount fails, the player is
	 * still returned.
	 */
	public final Player loadMidi(String _sPath)
	{
		Player player = null;
		InputStream stream = null;

		
		stream = getClass().getResourceAsStream(_sPath);
		try
		{
			player = Manager.createPlayer(stream, "audio/midi");
			player.setLoopCount(-1);
		}
		catch (Exception e)
		{
			System.out.println("music " + _sPath + " load error! " + e);
		}
		
		return player;
	}
	
	/**
	 * Returns _sTag split into lines, in order. A line ends at each '\n', once its count reaches
	 * charPerLine, or at the last character. An empty string, or one ending at its first '#',
	 * gives an empty array.
	 */
	public static final String[] wrapText(String _sTag, int _fontSize, int _language, int _width)
	{
		Font 			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, _fontSize);
		Vector 	vector = null;
		int		i = 0, 
				in = 0, 
				out = 0, 
				charPerLine = 0, 
				lineCount = 0, 
				cur = 0, 
				len = 0;
		// Characters per line come from one sample glyph: the CJK character when _language is 0,
		// otherwise 'a'. A 12 px glyph and _width 100 give 8.
		charPerLine = _width / font.stringWidth(_language == 0 ? "我" : "a");
		vector = new Vector(1, 1);
		
		// Everything up to and including the first '#' is skipped; without a '#' the text starts
		// at index 0.
		for (i = 0; i < _sTag.length(); ++i)
		{
			if (_sTag.charAt(i) == '#')
			{
				cur = i + 1;
				break;
			}
		}
		while (cur < _sTag.length())
		{
			// len counts characters since the line start. At a newline the end steps back over
			// newlines, the start is len characters before the end, and leading newlines are
			// skipped. For "#ab\ncd", at index 3 out becomes 2, len 1 and in 1, which adds "ab".
			if (_sTag.charAt(cur) == '\n')
			{
				out = cur;
				while (_sTag.charAt(out) == '\n')
				{
					--out;
					--len;
				}
				in = out - len;
				while (_sTag.charAt(in) == '\n')
				{
					++in;
					if(in > _sTag.length() - 1)
					{
						in = _sTag.length() - 1;
						break;
					}
				}
				len = 0;
				vector.addElement(_sTag.substring(in, out + 1));
			}
			// The line ends before cur, so the character at cur starts the next line. With
			// charPerLine 2, "#abcd" adds "ab" when cur reaches 'c'.
			if (len >= charPerLine)
			{
				
				out = cur;
				while (_sTag.charAt(out) == '\n')
				{
					--out;
					--len;
				}
				in = out - len;
				while (_sTag.charAt(in) == '\n')
				{
					++in;
					if(in > _sTag.length() - 1)
					{
						in = _sTag.length() - 1;
						break;
					}
				}
				len = 0;
				vector.addElement(_sTag.substring(in, out));
			}
			// The last character closes the final line through the end of the string; for "#abcd"
			// this adds "cd".
			if (len <= charPerLine && cur >= _sTag.length() - 1)
			{
				
				out = cur;
				while (_sTag.charAt(out) == '\n')
				{
					--out;
					--len;
				}
				in = out - len;
				while (_sTag.charAt(in) == '\n')
				{
					++in;
					if(in > _sTag.length() - 1)
					{
						in = _sTag.length() - 1;
						break;
					}
				}
				len = 0;
				vector.addElement(_sTag.substring(in, _sTag.length()));
			}
			++cur;
			// Incrementing len after a break has reset it counts the character at cur toward the
			// new line.
			++len;
		}
		
		String[] arr = new String[vector.size()];
		vector.copyInto(arr);
		
		return arr;
	}
}
