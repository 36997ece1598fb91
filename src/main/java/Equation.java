/*
 * Edits a math formula typed on a phone keypad and draws it as two-dimensional notation.
 * keyPressed maps each key to a row of the active keymap and cycles through that row on repeated
 * taps. The chosen symbol goes to basilan, either at once or later through the timer thread
 * started by start, and basilan inserts it into daxilEdilen. paint and getSekil pass the token
 * list to FuQiymet, which collapses innermost braced groups into rendered Elements with ciz, all
 * drawn on the shared formul image. The UI thread and the timer thread share basildi, simvol,
 * sonIndex, vaxt and sonToxunma.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so that run can serve as the multi-tap timer thread that start launches.
 */
public class Equation extends Formam implements Runnable
{

    /**
     * Shared off-screen image that every ciz call draws into. It is five canvas widths wide and
     * two canvas heights tall, so ciz lays content out around the middle row ortaY.
     */
    private Image formul;
    /**
     * Placeholder returned by ciz for an empty token list, so an empty group still renders as a
     * visible bar instead of nothing.
     */
    private Element bosElement;

    /**
     * vaxt is written by the timer thread; sonToxunma marks the start of the current tap window.
     */
    private long vaxt = System.currentTimeMillis();
    private long sonToxunma = vaxt;
    /**
     * Graphics of formul. ciz draws only through it, and after each coloured mark it sets the
     * colour back to black (0).
     */
    private Graphics gr;
    /**
     * Default font. Its height, split into quarters, gives the unit d1 that ciz uses for every
     * vertical offset.
     */
    private Font shrift = Font.getDefaultFont();
    /**
     * index is the row of the current key, sonIndex the row of the previous tap, and simvol the
     * position within that row.
     */
    private int index, sonIndex, sonKeyCode, width, height, ortaY, simvol = 0;
    /**
     * Token model being edited. basilan inserts into it, the arrow keys move its cursor, and
     * paint, getSekil and getCavab read it.
     */
    public FormulMassiv daxilEdilen = new FormulMassiv();
    /**
     * True while a multi-tap symbol is pending and the timer thread is looping. Clearing it ends
     * that thread at its next poll.
     */
    private boolean basildi = false;
    /**
     * True means the arrow keys move the cursor in daxilEdilen, and false means they pan the
     * drawing by 10 px. paint shows the false state with a magenta background.
     */
    private boolean kursorRejimi = true;
    /**
     * Top-left position of the rendered formula on the canvas. Panning shifts these by 10, and
     * keyPressed resets them to 5 when the formula leaves the screen.
     */
    private int formulX = 5, formulY = 5;
    /**
     * Most recently rendered formula. keyPressed reads its size after a delete, so at that point
     * it still holds the size from before the delete.
     */
    private Element formulSekli;
    /**
     * Separator that FuQiymet inserts between comma-separated parts of a group. ciz steps over it
     * by index when it reads a second operand.
     */
    private Element vergul = new Element(",,");
    /**
     * FuQiymet emits this again for an outer "{" that turned out not to be innermost, so the next
     * pass sees that group a second time.
     */
    private Element moterze = new Element("{");
    /**
     * Evaluator applied by getCavab to daxilEdilen.getHesab().
     */
    private Funksiya cavab = new Funksiya();
    /**
     * getCavab stores the evaluated value in eded, converts it with cevir and renders what
     * getRasional returns.
     */
    private Rasional cavabSekil = new Rasional();
    /**
     * Symbol currently selected by multi-tap, shown in the bar above the mode image until it is
     * committed.
     */
    private String daxilEdildi = "";
    /**
     * Mode images loaded from the resources "/1.png", "/2.png" and "/3.png". rejimNumber picks the
     * one that paint draws.
     */
    Image[] rejim;
    int rejimNumber;
    /**
     * Active keymap, one of knopka1, knopka2 or knopka3, chosen by setRejim. keyPressed and
     * basilan index it as knopka[row][position].
     */
    private String[][] knopka;
    /**
     * Each row holds the symbols one key cycles through with repeated taps. The first is what a
     * single tap enters, and a one-entry row is inserted at once without waiting. Rows 0..8 belong
     * to keys '1'..'9', row 9 to '*', 10 to '0' and 11 to '#'. Symbols are matched by exact string
     * in basilan and ciz, so a new entry must use the same spelling there.
     */
    private String[][] knopka1 =
        {
            new String[]
            {
                "1", "/", "sqrt"
            },             //0
            new String[]
            {
                "2", "A", "C"
            },            //1
            new String[]
            {
                "3", "!", "°"
            },            //2
            new String[]
            {
                "4"
            },            //3
            new String[]
            {
                "5"
            },            //4
            new String[]
            {
                "6"
            },            //5
            new String[]
            {
                "7", "п", "e"
            },            //6
            new String[]
            {
                "8"
            },            //7
            new String[]
            {
                "9", "nsqrt"
            },            //8
            new String[]
            {
                ".", "()", ":"
            },            //9
            new String[]
            {
                "0", "+", "-"
            },            //10
            new String[]
            {
                "•", "^", "| |"
            }                //11
        };

        /**
         * Keymap selected by setRejim(2). It keeps the same 12-row layout, with trigonometric
         * names as the second tap on keys '2' to '9'.
         */
        private String[][] knopka2 =
        {
            new String[]
            {
                "1", "°", "п", "/"
            },             //0
            new String[]
            {
                "2", "sin"
            },            //1
            new String[]
            {
                "3", "cos"
            },            //2
            new String[]
            {
                "4", "tan"
            },             //3
            new String[]
            {
                "5", "ctan"
            },            //4
            new String[]
            {
                "6", "asin"
            },            //5
            new String[]
            {
                "7", "acos"
            },            //6
            new String[]
            {
                "8", "atan"
            },            //7
            new String[]
            {
                "9", "actan"
            },            //8
            new String[]
            {
                ".", "()", "sqrt"
            },              //9
            new String[]
            {
                "0", "+", "-"
            },            //10
            new String[]
            {
                "•", "^", "| |"
            }                //11
        };

            /**
             * Keymap selected by setRejim(3). It keeps the same 12-row layout, with logarithm and
             * hyperbolic names on keys '2' to '8' and nsqrt on '9'.
             */
            private String[][] knopka3 =
            {
                new String[]
                {
                    "1", "e", "/"
                },             //0
                new String[]
                {
                    "2", "ln"
                },             //1
                new String[]
                {
                    "3", "lg"
                },             //2
                new String[]
                {
                    "4", "Log"
                },             //3
                new String[]
                {
                    "5", "sh"
                },             //4
                new String[]
                {
                    "6", "ch"
                },             //5
                new String[]
                {
                    "7", "th"
                },             //6
                new String[]
                {
                    "8", "cth"
                },            //7
                new String[]
                {
                    "9", "nsqrt"
                },            //8
                new String[]
                {
                    ".", "()", "sqrt"
                },          //9
                new String[]
                {
                    "0", "+", "-"
                },             //10
                new String[]
                {
                    "•", "^", "| |"
                }                 //11
            };

            /**
             * Sizes formul from the canvas, selects keymap 1, loads the three mode images, renders
             * the empty model and builds bosElement.
             */
            public Equation()
            {
                width = 5 * this.getWidth();
                height = 2 * this.getHeight();
                // ortaY is the baseline. In an image two canvas heights tall it sits in the
                // middle, leaving one canvas height of room above and below it.
                ortaY = this.getHeight();
                formul = Image.createImage(width, height);
                gr = formul.getGraphics();
                rejim = new Image[3];
                knopka = knopka1;
                rejimNumber = 0;
                try
                {
                    rejim[0] = Image.createImage("/1.png");
                    rejim[1] = Image.createImage("/2.png");
                    rejim[2] = Image.createImage("/3.png");
                }
                catch (IOException ex)
                {
                }
                // Renders the empty model once, so formulSekli holds a value before the first
                // paint or key press.
                formulSekli = FuQiymet(daxilEdilen.toArray());
                // Image for bosElement: a 10×32 bitmap with a 6×16 bar in 0xF00F00 whose top-left
                // corner is at (2,5).
                Image x = Image.createImage(10, 32);
                Graphics g = x.getGraphics();
                g.setColor(0xF00F00);
                g.fillRect(2, 5, 6, 16);
                // Arguments follow the order ciz uses for its own result: image, height above the
                // baseline (14), height below it (2), then width (10).
                bosElement = new Element(x, 14, 2, 10);
            }

            /**
             * Switches back to cursor mode and renders daxilEdilen.getSekil() into a new image
             * exactly the size of the result, copying its ARGB pixels with alpha.
             */
            public Image getSekil()
            {
                kursorRejimi = true;
                formulSekli = FuQiymet(daxilEdilen.getSekil());
                // The image height is maxUst + maxAlt, the full extent above and below the
                // baseline. The RGB array is read with w as its scan length.
                Image sekil = Image.createImage(formulSekli.w, formulSekli.maxAlt + formulSekli.maxUst);
                Graphics g = sekil.getGraphics();
                g.drawRGB(formulSekli.RGB, 0, formulSekli.w, 0, 0, formulSekli.w, formulSekli.maxAlt + formulSekli.maxUst, true);
                return sekil;
            }

            /**
             * Evaluates daxilEdilen.getHesab() with cavab, converts the value with cevir, then
             * renders getRasional() into an image the same way getSekil does.
             */
            public Image getCavab()
            {
                cavabSekil.eded = cavab.FuQiymet(daxilEdilen.getHesab());
                cavabSekil.cevir();
                formulSekli = FuQiymet(cavabSekil.getRasional());
                Image sekil = Image.createImage(formulSekli.w, formulSekli.maxAlt + formulSekli.maxUst);
                Graphics g = sekil.getGraphics();
                g.drawRGB(formulSekli.RGB, 0, formulSekli.w, 0, 0, formulSekli.w, formulSekli.maxAlt + formulSekli.maxUst, true);
                return sekil;
            }

            /**
             * Toggles selection. Leaving selection collapses the range by moving kursorStart onto
             * kursorEnd. The repaint switches the background between cyan and white.
             */
            public void setSecim()
            {
                if (daxilEdilen.secim)
                {
                    daxilEdilen.secim = false;
                    daxilEdilen.kursorStart = daxilEdilen.kursorEnd;
                }
                else
                {
                    daxilEdilen.secim = true;
                }
                this.repaint();
            }

            /**
             * Switches the arrow keys between moving the cursor and panning the formula. It does
             * not repaint, so the background colour changes only at the next paint.
             */
            public void setSurusdur()
            {
                if (kursorRejimi)
                {
                    kursorRejimi = false;
                }
                else
                {
                    kursorRejimi = true;
                }
            }

            /**
             * For i = 1, 2 or 3 this sets rejimNumber to i - 1 and picks the matching keymap. Any
             * other i leaves both unchanged.
             */
            public void setRejim(int i)
            {
                if (i == 1)
                {
                    rejimNumber = 0;
                    knopka = knopka1;
                }
                else if (i == 2)
                {
                    rejimNumber = 1;
                    knopka = knopka2;
                }
                else if (i == 3)
                {
                    rejimNumber = 2;
                    knopka = knopka3;
                }
            }

            /**
             * Lays out a flat token list left to right on formul around baseline ortaY and returns
             * it as one Element. That Element has width w, extends maxUst above the baseline and
             * maxAlt below it. Operator tokens take already-rendered operands from the positions
             * after them, so each branch moves i past those operands. d1 is a quarter of the font
             * height, and text is drawn with its top at ortaY - d3. Example: a 16 px font gives d1
             * = 4, a starting maxUst of 12 and maxAlt of 4, and text spans ortaY - 12 to ortaY +
             * 4.
             */
            private Element ciz(Element[] x)
            {
                // An empty list, such as an empty group or an empty comma part, returns the
                // placeholder and draws nothing.
                if (x.length == 0)
                {
                    return bosElement;
                }
                gr.setColor(0);
                gr.setFont(shrift);
                int n = x.length;
                // w is the running x position, and at the end it is the width. It starts at 1 as a
                // left margin.
                int w = 1;
                int maxUst = shrift.getHeight();
                int maxAlt = maxUst / 4;

                int d1 = maxAlt;
                int d2 = d1 * 2;
                int d3 = d1 * 3;
                int d4 = d1 * 4;

                // Plain text reaches about 3·d1 above the baseline and d1 below it, so these are
                // the starting extents.
                maxUst -= d1;

                for (int i = 0; i < n; i++)
                {
                    // A named function draws its name, then the next element between bevelled
                    // brackets. c1, a quarter of the argument's height, sets how far each
                    // three-segment bracket bends in at the top and bottom.
                    if (x[i].setir.equals("sin") || x[i].setir.equals("cos") || x[i].setir.equals("tan") || x[i].setir.equals("ctan") || x[i].setir.equals("asin") || x[i].setir.equals("acos") || x[i].setir.equals("atan") || x[i].setir.equals("actan") || x[i].setir.equals("sh") || x[i].setir.equals("ch") || x[i].setir.equals("th") || x[i].setir.equals("cth") || x[i].setir.equals("ln") || x[i].setir.equals("lg") || x[i].setir.equals("exp"))
                    {
                        w++;
                        gr.drawString(x[i].setir, w, ortaY-d3, 0);
                        w += gr.getFont().stringWidth(x[i].setir);
                        // x[i] is now the rendered argument, and the loop's own i++ will step past
                        // it.
                        i++;
                        int c1 = (x[i].maxAlt + x[i].maxUst) / 4;
                        // The argument is drawn 2 px right of the left bracket, with its baseline
                        // on ortaY.
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + 2, ortaY - x[i].maxUst, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w + d1, ortaY + x[i].maxAlt);
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w, ortaY - x[i].maxUst + c1);
                        gr.drawLine(w + d1, ortaY - x[i].maxUst, w, ortaY - x[i].maxUst + c1);

                        // The right bracket mirrors the left one, placed after the argument and
                        // its 2 px gap.
                        w = w + x[i].w + 2;
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w - d1, ortaY + x[i].maxAlt);
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w, ortaY - x[i].maxUst + c1);
                        gr.drawLine(w - d1, ortaY - x[i].maxUst, w, ortaY - x[i].maxUst + c1);

                        if (maxAlt < x[i].maxAlt)
                        {
                            maxAlt = x[i].maxAlt;
                        }
                        if (maxUst < x[i].maxUst)
                        {
                            maxUst = x[i].maxUst;
                        }
                        w += 2;
                    }
                    else if (x[i].setir.equals("()"))
                    {
                        // Parentheses without a name use the same bracket drawing as above. maxUst
                        // gets 2 extra px so the bracket tops fit.
                        i++;
                        w++;
                        int c1 = (x[i].maxAlt + x[i].maxUst) / 4;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + 2, ortaY - x[i].maxUst, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w + d1, ortaY + x[i].maxAlt);
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w, ortaY - x[i].maxUst + c1);
                        gr.drawLine(w + d1, ortaY - x[i].maxUst, w, ortaY - x[i].maxUst + c1);

                        w = w + x[i].w + 2;
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w - d1, ortaY + x[i].maxAlt);
                        gr.drawLine(w, ortaY + x[i].maxAlt - c1, w, ortaY - x[i].maxUst + c1);
                        gr.drawLine(w - d1, ortaY - x[i].maxUst, w, ortaY - x[i].maxUst + c1);

                        if (maxAlt < x[i].maxAlt)
                        {
                            maxAlt = x[i].maxAlt;
                        }
                        if (maxUst < x[i].maxUst + 2)
                        {
                            maxUst = x[i].maxUst + 2;
                        }
                        w += 2;
                    }
                    else if (x[i].setir.equals("/"))
                    {
                        // Fraction: x[i] is the numerator, x[i+1] the comma separator and x[i+2]
                        // the denominator. The narrower part is shifted right by half the width
                        // difference, so both are centred over a bar as wide as the wider part.
                        // Example: a 30 px numerator over a 20 px denominator gives c2 = 5, so the
                        // denominator starts at w + 5 and the bar is 20 + 10 = 30 px long.
                        i++;
                        w++;
                        int c1 = 0;
                        int c2 = 0;
                        if (x[i].w > x[i + 2].w)
                        {
                            c2 = (x[i].w - x[i + 2].w) / 2;
                        }
                        else
                        {
                            c1 = (x[i + 2].w - x[i].w) / 2;
                        }
                        // The bar sits d1 above the baseline. The numerator ends 2 px above the
                        // bar and the denominator starts on it.
                        int y = ortaY - d1;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + c1, y - x[i].maxUst - x[i].maxAlt - 2, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        if (maxUst < x[i].maxAlt + x[i].maxUst + d1)
                        {
                            maxUst = x[i].maxAlt + x[i].maxUst + d1;
                        }

                        i += 2;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + c2, y, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        c1 = x[i].w + 2 * c2;

                        gr.drawLine(w, y, w + c1, y);

                        w += c1;
                        w++;
                        // The denominator starts d1 above the baseline, so only its height minus
                        // d1 extends below.
                        if (maxAlt < x[i].maxUst + x[i].maxAlt - d1)
                        {
                            maxAlt = x[i].maxUst + x[i].maxAlt - d1;
                        }
                        w += 2;
                    }
                    else if (x[i].setir.equals("Log"))
                    {
                        // Log draws its name, then the first operand raised fully above the
                        // baseline inside brackets. The second operand hangs below, with its top
                        // at ortaY.
                        w++;
                        gr.drawString("Log", w, ortaY-d3, 0);
                        // d4 + d2 = 6·d1 is a fixed amount of room for the text "Log". It is not
                        // measured with stringWidth.
                        w += d4 + d2;
                        i++;
                        int c1 = 0;
                        int c2 = 0;
                        int c3;
                        // c3 is the width of the wider operand and sets how far w advances at the
                        // end (c3 + 6).
                        if (x[i].w > x[i + 2].w)
                        {
                            c3 = x[i].w;
                        }
                        else
                        {
                            c3 = x[i + 2].w;
                        }
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + 2, ortaY - x[i].maxUst - x[i].maxAlt, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        if (maxUst < x[i].maxAlt + x[i].maxUst)
                        {
                            maxUst = x[i].maxAlt + x[i].maxUst;
                        }
                        int y = ortaY - x[i].maxUst - x[i].maxAlt;
                        c1 = (x[i].maxAlt + x[i].maxUst) / 4;
                        gr.drawLine(w, ortaY - c1, w + d1, ortaY);
                        gr.drawLine(w, ortaY - c1, w, y + c1);
                        gr.drawLine(w + d1, y, w, y + c1);

                        // x of the right bracket: the operand is drawn at w + 2, so this leaves a
                        // 2 px gap after it.
                        c2 = w + x[i].w + 4;
                        gr.drawLine(c2, ortaY - c1, c2 - d1, ortaY);
                        gr.drawLine(c2, ortaY - c1, c2, y + c1);
                        gr.drawLine(c2 - d1, y, c2, y + c1);

                        i += 2;
                        // The second operand is drawn with its top on the baseline, starting at
                        // the left bracket's x.
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, ortaY, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        w = w + c3 + 6;
                        if (maxAlt < x[i].maxUst + x[i].maxAlt)
                        {
                            maxAlt = x[i].maxUst + x[i].maxAlt;
                        }
                    }
                    else if (x[i].setir.equals("C"))
                    {
                        // C draws the letter, then the first operand above and the second below a
                        // line d1 over the baseline. Both are left-aligned, no bar is drawn, and w
                        // advances by the wider operand.
                        w++;
                        gr.drawString("C", w, ortaY-d3, 0);
                        w += d2;
                        i++;
                        int c1 = 0;
                        if (x[i].w > x[i + 2].w)
                        {
                            c1 = x[i].w;
                        }
                        else
                        {
                            c1 = x[i + 2].w;
                        }
                        int y = ortaY - d1;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, y - x[i].maxUst - x[i].maxAlt - 2, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        if (maxUst < x[i].maxAlt + x[i].maxUst + d1)
                        {
                            maxUst = x[i].maxAlt + x[i].maxUst + d1;
                        }

                        i += 2;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, y, x[i].w, x[i].maxAlt + x[i].maxUst, true);

                        w += c1;
                        w++;
                        if (maxAlt < x[i].maxUst + x[i].maxAlt - d1)
                        {
                            maxAlt = x[i].maxUst + x[i].maxAlt - d1;
                        }
                        w += 2;
                    }
                    else if (x[i].setir.equals("A"))
                    {
                        // Same layout as the C branch, with the letter A.
                        w++;
                        gr.drawString("A", w, ortaY-d3, 0);
                        w += d2;
                        i++;
                        int c1 = 0;
                        if (x[i].w > x[i + 2].w)
                        {
                            c1 = x[i].w;
                        }
                        else
                        {
                            c1 = x[i + 2].w;
                        }
                        int y = ortaY - d1;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, y - x[i].maxUst - x[i].maxAlt - 2, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        if (maxUst < x[i].maxAlt + x[i].maxUst + d1)
                        {
                            maxUst = x[i].maxAlt + x[i].maxUst + d1;
                        }

                        i += 2;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, y, x[i].w, x[i].maxAlt + x[i].maxUst, true);

                        w += c1;
                        w++;
                        if (maxAlt < x[i].maxUst + x[i].maxAlt - d1)
                        {
                            maxAlt = x[i].maxUst + x[i].maxAlt - d1;
                        }
                        w += 2;
                    }
                    else if (x[i].setir.equals("^"))
                    {
                        // Exponent: its bottom sits c1 above the baseline, where c1 is the ascent
                        // of the token before "^" (x[i - 2] after the increment). At the start of
                        // the list it falls back to x[0]. Example: a base ascent of 12 and an
                        // exponent 10 px tall place the exponent from ortaY - 22 to ortaY - 12.
                        i++;
                        w++;
                        int c1 = x[0].maxUst;
                        if (i - 2 > 0)
                        {
                            c1 = x[i - 2].maxUst;
                        }
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, ortaY - c1 - x[i].maxUst - x[i].maxAlt, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        w += x[i].w;
                        w++;
                        if (maxUst < c1 + x[i].maxUst + x[i].maxAlt)
                        {
                            maxUst = c1 + x[i].maxUst + x[i].maxAlt;
                        }
                        w += 2;
                    }
                    else if (x[i].setir.equals("nsqrt"))
                    {
                        // n-th root: x[i] is the index and x[i+2] the radicand. The index is drawn
                        // at w + d1 with its baseline on the radicand's top edge, and the radical
                        // sign starts where the index ends.
                        i++;
                        w++;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + d1, ortaY - x[i + 2].maxUst - x[i].maxUst, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        w += x[i].w;
                        i += 2;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + d3, ortaY - x[i].maxUst, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        // The radical sign is three strokes across 3·d1: a short rise, a drop to
                        // the bottom, and a long rise to the top. A bar over the radicand and a 3
                        // px end tick follow.
                        gr.drawLine(w, ortaY + x[i].maxAlt - d1, w + d1, ortaY + x[i].maxAlt - d2);
                        gr.drawLine(w + d1, ortaY + x[i].maxAlt - d2, w + d2, ortaY + x[i].maxAlt);
                        gr.drawLine(w + d2, ortaY + x[i].maxAlt, w + d3, ortaY - x[i].maxUst);
                        w += d3;
                        gr.drawLine(w, ortaY - x[i].maxUst, w + x[i].w, ortaY - x[i].maxUst);
                        w += x[i].w;
                        gr.drawLine(w, ortaY - x[i].maxUst, w, ortaY - x[i].maxUst + 3);
                        w++;
                        if (maxAlt < x[i].maxAlt)
                        {
                            maxAlt = x[i].maxAlt;
                        }
                        // After i += 2, x[i - 2] is the index, so the top extent stacks the index
                        // ascent on the radicand ascent.
                        if (maxUst < x[i].maxUst + x[i - 2].maxUst)
                        {
                            maxUst = x[i].maxUst + x[i - 2].maxUst;
                        }

                        w += 2;
                    }
                    else if (x[i].setir.equals("sec"))
                    {
                        // sec: the next element is framed with four lines in 0xF00F00, then black
                        // is restored. It adds only 1 px of width beyond the element itself.
                        i++;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, ortaY - x[i].maxUst, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        gr.setColor(0xF00F00);
                        gr.drawLine(w, ortaY + x[i].maxAlt, w, ortaY - x[i].maxUst);
                        gr.drawLine(w, ortaY + x[i].maxAlt - 1, w + x[i].w, ortaY + x[i].maxAlt - 1);
                        gr.drawLine(w, ortaY - x[i].maxUst, w + x[i].w, ortaY - x[i].maxUst);
                        gr.drawLine(w + x[i].w, ortaY + x[i].maxAlt, w + x[i].w, ortaY - x[i].maxUst);
                        gr.setColor(0);
                        w += x[i].w;
                        w++;
                        if (maxAlt < x[i].maxAlt)
                        {
                            maxAlt = x[i].maxAlt;
                        }
                        if (maxUst < x[i].maxUst)
                        {
                            maxUst = x[i].maxUst;
                        }
                    }
                    else if (x[i].setir.equals("sqrt"))
                    {
                        // Square root uses the same strokes as nsqrt but has no index. It adds 2
                        // px above for the bar.
                        i++;
                        w++;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w + d3, ortaY - x[i].maxUst, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        gr.drawLine(w, ortaY + x[i].maxAlt - d1, w + d1, ortaY + x[i].maxAlt - d2);
                        gr.drawLine(w + d1, ortaY + x[i].maxAlt - d2, w + d2, ortaY + x[i].maxAlt);
                        gr.drawLine(w + d2, ortaY + x[i].maxAlt, w + d3, ortaY - x[i].maxUst);
                        w += d3;
                        gr.drawLine(w, ortaY - x[i].maxUst, w + x[i].w, ortaY - x[i].maxUst);
                        w += x[i].w;
                        gr.drawLine(w, ortaY - x[i].maxUst, w, ortaY - x[i].maxUst + 3);
                        w++;
                        if (maxAlt < x[i].maxAlt)
                        {
                            maxAlt = x[i].maxAlt;
                        }
                        if (maxUst < x[i].maxUst + 2)
                        {
                            maxUst = x[i].maxUst + 2;
                        }

                        w += 2;
                    }
                    else if (x[i].setir.equals("| |"))
                    {
                        // Absolute value: a vertical line on each side of the operand, 1 px away,
                        // spanning the operand's full height.
                        i++;
                        w++;
                        gr.drawLine(w, ortaY - x[i].maxUst, w, ortaY + x[i].maxAlt);
                        w++;
                        gr.drawRGB(x[i].RGB, 0, x[i].w, w, ortaY - x[i].maxUst, x[i].w, x[i].maxAlt + x[i].maxUst, true);
                        w += x[i].w;
                        w++;
                        gr.drawLine(w, ortaY - x[i].maxUst, w, ortaY + x[i].maxAlt);
                        if (maxAlt < x[i].maxAlt)
                        {
                            maxAlt = x[i].maxAlt;
                        }
                        if (maxUst < x[i].maxUst)
                        {
                            maxUst = x[i].maxUst;
                        }
                        w += 2;
                    }
                    else if (x[i].setir.equals("|"))
                    {
                        // A 16 px mark in 0xF00F00 ending on the baseline. It advances w by only 1
                        // and leaves maxUst unchanged.
                        gr.setColor(0xF00F00);
                        gr.drawLine(w, ortaY, w, ortaY - 16);
                        gr.setColor(0);
                        w++;
                    }
                    else
                    {
                        // Any other token is drawn as its own text and advanced by its measured
                        // width, with no gap.
                        gr.drawString(x[i].setir, w, ortaY-d3, 0);
                        w += gr.getFont().stringWidth(x[i].setir);
                    }
                }
                // Adds a 1 px right margin, then passes formul with the measured width and
                // extents, padding maxUst by 2 px.
                w++;
                return new Element(formul, maxUst + 2, maxAlt, w);
            }

            // Renders innermost {...} groups into single elements until only one element remains
            private Element FuQiymet(Element[] x)
            {
                int n = x.length;
                ArrayListOlcu hs = new ArrayListOlcu();
                ArrayListOlcu a = new ArrayListOlcu();
                int t;

                // The loop ends only when a pass leaves exactly one element, which is then
                // returned. Each pass renders every innermost group. Example: "{ { 2 } + 1 }"
                // becomes "{ E + 1 }" after one pass and a single element after the next.
                while (n != 1)
                {
                    hs.clear();
                    a.clear();
                    // t is 0 outside a group and 1 inside one. It never stays at 2, because a
                    // second "{" is handled at once.
                    t = 0;
                    for (int i = 0; i < n; i++)
                    {
                        if (x[i].setir.equals("{"))
                        {
                            // A nested "{" means the buffered tokens belonged to an outer group.
                            // The outer brace (moterze) and those tokens are copied back
                            // unchanged, and buffering restarts for the inner group.
                            if (++t == 2)
                            {
                                a.add(moterze);
                                a.addAll(hs);
                                hs.clear();
                                t = 1;
                            }
                        }
                        else if (t == 0)
                        {
                            // Tokens outside any group, including the closing braces of outer
                            // groups, pass through for a later pass.
                            a.add(x[i]);
                        }
                        else if (t == 1)
                        {
                            if (x[i].setir.equals("}") || x[i].setir.equals(","))
                            {
                                // A comma splits a group into separately rendered parts joined by
                                // vergul, so "{a,b}" becomes [a, vergul, b]. ciz relies on this
                                // layout by reading the operands of "/", "Log", "C", "A" and
                                // "nsqrt" at the token index plus 1 and plus 3.
                                if (x[i].setir.equals(","))
                                {
                                    a.add(ciz(hs.toArray()));
                                    a.add(vergul);
                                    hs.clear();
                                }
                                else
                                {
                                    // A closing brace renders the buffered tokens as one element.
                                    // The braces themselves are dropped.
                                    a.add(ciz(hs.toArray()));
                                    hs.clear();
                                    t = 0;
                                }
                            }
                            else
                            {
                                hs.add(x[i]);
                            }
                        }
                    }
                    x = a.toArray();
                    n = x.length;
                }
                return x[0];
            }

            /**
             * Fills the canvas with a colour for the current mode: magenta for panning, cyan for
             * selecting, white otherwise. It then re-renders the whole formula with FuQiymet,
             * draws it at formulX, formulY, and adds the pending-symbol bar and the mode image
             * before super.paint.
             */
            protected void paint(Graphics g)
            {
                if (!kursorRejimi)
                {
                    g.setColor(0xFF00FF);
                }
                else if (daxilEdilen.secim)
                {
                    g.setColor(0x00FFFF);
                }
                else
                {
                    g.setColor(0xFFFFFF);
                }
                g.fillRect(0, 0, this.getWidth(), this.getHeight());

                formulSekli = FuQiymet(daxilEdilen.toArray());
                g.drawRGB(formulSekli.RGB, 0, formulSekli.w, formulX, formulY, formulSekli.w, formulSekli.maxAlt + formulSekli.maxUst, true);
                g.setColor(0xFF00FF);
                // The pending-symbol bar is placed 115 px plus one font height above the bottom.
                // The 19 px bar leaves one pixel before the mode image, which is drawn 20 px
                // lower.
                g.fillRect(0, this.getHeight() - 115 - g.getFont().getHeight(), 160, 19);
                g.setColor(0xFFFFFF);
                g.drawString(daxilEdildi, 40, this.getHeight() - 115 - g.getFont().getHeight(), 0);
                g.drawImage(rejim[rejimNumber], 0, this.getHeight() - 95 - g.getFont().getHeight(), 0);
                super.paint(g);
            }

            /**
             * Acts only when super.egerTutmasa() returns true. -8 deletes, while '0' to '9', '*'
             * and '#' feed multi-tap. Any other code commits a pending tap and then either moves
             * the cursor or pans. sonKeyCode records every key handled here, so a different key
             * between two taps of the same key breaks the cycle.
             */
            protected void keyPressed(int keyCode)
            {
                super.keyPressed(keyCode);
                if (super.egerTutmasa())
                {
                    if (keyCode == -8)
                        {
                        daxilEdilen.remove();
                        // Uses the size from the last render. If the formula's right edge or
                        // bottom edge has moved off the top or left of the canvas, that coordinate
                        // snaps back to 5.
                        if (formulX + formulSekli.w < 0)
                        {
                            formulX = 5;
                        }
                        if (formulY + formulSekli.maxAlt + formulSekli.maxUst < 0)
                        {
                            formulY = 5;
                        }
                        this.repaint();
                        }
                    else if (((keyCode >= KEY_NUM0)&&(keyCode <= KEY_NUM9))||(keyCode==KEY_STAR)||(keyCode==KEY_POUND))
                    {
                        // Map keys '1'..'9', '*', '0', '#' to button rows 0..11
                        index = keyCode;
                        // With the MIDP key codes ('0' = 48, '1' = 49, '*' = 42, '#' = 35), '1' to
                        // '9' become rows 0 to 8. '*', '0' and '#' are first replaced by 58, 59
                        // and 60, so subtracting KEY_NUM1 gives rows 9, 10 and 11.
                        if (keyCode == KEY_NUM0)
                        {
                            index = 59;
                        }
                        else if (keyCode == KEY_STAR)
                        {
                            index = 58;
                        }
                        else if (keyCode == KEY_POUND)
                        {
                            index = 60;
                        }
                        index -= KEY_NUM1;
                        // A single-symbol row needs no cycling. Any pending symbol from the
                        // previous row is committed first, then this one is inserted at once, and
                        // clearing basildi lets the timer thread exit.
                        if (knopka[index].length == 1)
                        {
                            if (basildi)
                            {
                                basilan(sonIndex, simvol);
                            }
                            simvol = 0;
                            basilan(index, simvol);
                            basildi = false;
                        }
                        else
                        {
                            // vaxt changes only in the timer thread, so this difference uses its
                            // last poll time. A second tap of the same key inside the window
                            // advances to the next symbol and wraps to 0 after the last. Example:
                            // three taps on '1' with knopka1 show "1", "/", "sqrt", and a fourth
                            // shows "1" again.
                            if ((vaxt - sonToxunma < 1000) && (keyCode == sonKeyCode))
                            {
                                if (simvol + 1 < knopka[index].length)
                                {
                                    simvol++;
                                    this.start();
                                    basildi = true;
                                }
                                else
                                {
                                    simvol = 0;
                                    this.start();
                                    basildi = true;
                                }
                            }
                            else if ((keyCode != sonKeyCode) && (vaxt - sonToxunma < 1000))
                            {
                                // A different key inside the window commits the previous row's
                                // symbol right away. This key then starts at its first symbol,
                                // reusing the running timer.
                                if (basildi)
                                {
                                    basilan(sonIndex, simvol);
                                }
                                this.start();
                                basildi = true;
                                simvol = 0;
                            }
                            else
                            {
                                // Once the window has passed, a new cycle starts when simvol is 0.
                                if (simvol == 0)
                                {
                                    this.start();
                                    basildi = true;
                                }
                            }
                        }
                        // Shows the candidate symbol. It is inserted only later, through basilan.
                        daxilEdildi = knopka[index][simvol];
                        this.repaint();
                        // Records this tap as the window start and its row as the one to commit.
                        // Typing also returns to cursor mode.
                        sonToxunma = vaxt;
                        sonIndex = index;
                        kursorRejimi = true;
                    }
                    else
                    {

                        // In cursor mode a pending symbol is committed before the cursor moves, so
                        // it lands at the old position.
                        if (kursorRejimi)
                        {
                            if (basildi)
                            {
                                basilan(sonIndex, simvol);
                                basildi = false;
                            }
                            simvol = 0;
                            if (keyCode == -3)
                            {
                                daxilEdilen.sola();
                            }
                            else if (keyCode == -4)
                            {
                                daxilEdilen.saga();
                            }
                            else if (keyCode == -1)
                            {
                                daxilEdilen.yuxari();
                            }
                            else if (keyCode == -2)
                            {
                                daxilEdilen.asagi();
                            }
                            this.repaint();
                        }
                        else
                        {
                            // Pan mode moves the formula 10 px per press. A pending symbol is left
                            // for the timer thread to commit.
                            if (keyCode == -1)
                            {
                                formulY -= 10;
                            }
                            else if (keyCode == -2)
                            {
                                formulY += 10;
                            }
                            else if (keyCode == -3)
                            {
                                formulX -= 10;
                            }
                            else if (keyCode == -4)
                            {
                                formulX += 10;
                            }
                            this.repaint();
                        }
                    }
                    sonKeyCode = keyCode;
                }
            }

            /**
             * Only the four arrow codes and -8 auto-repeat, so holding a digit key does not cycle
             * its symbols.
             */
            protected void keyRepeated(int keyCode)
            {
                if(keyCode==-1||keyCode==-2||keyCode==-3||keyCode==-4||keyCode==-8)
                    keyPressed(keyCode);
            }

            /**
             * sira is a row of knopka and sim a position in that row. Values outside 0..11
             * only repaint, and simvol is always reset to 0.
             */
            private void basilan(int sira, int sim)
            {
                if ((sira > -1) && (sira < 12))
                {
                    // Entries that take one operand go in through addFuBir. Both cursor ends then
                    // step back one, which keeps the distance between them.
                    if (
                        (knopka[sira][sim].equals("sin")) ||
                        (knopka[sira][sim].equals("cos")) ||
                        (knopka[sira][sim].equals("tan")) ||
                        (knopka[sira][sim].equals("ctan")) ||
                        (knopka[sira][sim].equals("asin")) ||
                        (knopka[sira][sim].equals("acos")) ||
                        (knopka[sira][sim].equals("atan")) ||
                        (knopka[sira][sim].equals("actan")) ||
                        (knopka[sira][sim].equals("sh")) ||
                        (knopka[sira][sim].equals("ch")) ||
                        (knopka[sira][sim].equals("th")) ||
                        (knopka[sira][sim].equals("cth")) ||
                        (knopka[sira][sim].equals("ln")) ||
                        (knopka[sira][sim].equals("lg")) ||
                        (knopka[sira][sim].equals("exp")) ||
                        (knopka[sira][sim].equals("sqrt")) ||
                        (knopka[sira][sim].equals("()")) ||
                        (knopka[sira][sim].equals("| |")) ||
                        (knopka[sira][sim].equals("^"))
                     )
                    {
                        daxilEdilen.addFuBir(knopka[sira][sim]);
                        daxilEdilen.kursorEnd--;
                        daxilEdilen.kursorStart--;
                    }
                    else if (!((knopka[sira][sim].equals("Log")) ||
                                 (knopka[sira][sim].equals("/")) ||
                                 (knopka[sira][sim].equals("C")) ||
                                 (knopka[sira][sim].equals("A"))
                              ))
                    {
                        // Reached for entries other than Log, /, C and A. nsqrt goes through
                        // addFuUc with both cursor ends stepped back one, and anything else is
                        // added as is.
                        if (knopka[sira][sim].equals("nsqrt"))
                        {
                            daxilEdilen.addFuUc(knopka[sira][sim]);
                            daxilEdilen.kursorEnd--;
                            daxilEdilen.kursorStart--;
                        }
                        else
                        {
                            daxilEdilen.add(knopka[sira][sim]);
                        }
                    }
                    else
                    {
                        // Entries whose layout ciz reads at offsets 1 and 3 go through addFuIki.
                        // Both cursor ends then step back two.
                        daxilEdilen.addFuIki(knopka[sira][sim]);
                        daxilEdilen.kursorEnd -= 2;
                        daxilEdilen.kursorStart -= 2;
                    }
                }
                // Runs on the UI thread from keyPressed and on the timer thread from run, so
                // insertion and repaint can happen on either thread.
                this.repaint();
                simvol = 0;
            }

            /**
             * Timer thread for multi-tap. It polls every 200 ms and commits the pending symbol
             * once more than 1000 ms have passed since sonToxunma, so the commit lands roughly 1000
             * to 1200 ms after the window starts. It exits as soon as basildi is false, whether
             * cleared here or by keyPressed.
             */
            public void run()
            {
                // Sets the window start to the current time as the thread begins.
                sonToxunma = System.currentTimeMillis();
                while (basildi)
                {
                    vaxt = System.currentTimeMillis();
                    if (vaxt - sonToxunma > 1000)
                    {
                        // sonIndex is the row of the pending tap; index may already hold the row
                        // of a key that keyPressed is handling.
                        basilan(sonIndex, simvol);
                        basildi = false;
                        simvol = 0;
                    }
                    try
                    {
                        // The 200 ms sleep sets the polling step. An interrupt is ignored, and
                        // polling continues while basildi holds.
                        Thread.sleep(200);
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
            }

            public void start()
            {
                // A thread is spawned only when no tap is pending. basildi is set before the spawn,
                // so the thread's loop sees it, and taps within a window reuse the running thread.
                if (!basildi)
                {
                    basildi = true;
                    new Thread(this).start();
                }
            }
        }
