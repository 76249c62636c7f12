/*
 * Draws a chart onto its view. onInit first adds a white background fill, then reads an int array
 * stored under "yunshi_piont" and stops there if it is absent. When the array is present, it reads
 * the margin, builds a grid of 5 rows and 6 columns inset by that margin, and adds a child guide.
 * The child draws a line through one point per array element and a filled circle on each point.
 * The grid is built before the child is added because the child's onInit reads the grid's column
 * and row positions.
 */
package com.velviria.fengshui.pass.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.velviria.fengshui.pass.view.CircleDraw;

import oms.mmc.app.baziyunshi.view.PathDraw;
import oms.mmc.app.baziyunshi.view.TableDraw;
import oms.mmc.widget.graphics.anim.DrawGuide;
import oms.mmc.widget.graphics.anim.ElementDraw;
import oms.mmc.widget.graphics.anim.ParentDrawGuide;

public class MeiriYunShiChartGuide extends ParentDrawGuide {

    private int[] points;
    private TableDraw table;
    private int margin;

    @Override
    protected void onInit() {
        super.onInit();

        getDrawView().addDraw(new ElementDraw() {
            @Override
            protected void draw(Canvas canvas) {
                canvas.drawColor(Color.WHITE);
            }
        });

        points = (int[]) getDrawView().getValue("yunshi_piont");
        if (points == null) {
            return;
        }

        // Sizes every stroke and circle below; with a margin of 20 the circles get radius 16, the
        // line stroke 5 and the grid stroke about 2.86.
        margin = getDrawView().getValueOrDefault("margin", 0);

        initTable();
        addPathAndCircles();
    }



    private void addPathAndCircles() {
        addChild(new DrawGuide() {
            PathDraw pathDraw;
            CircleDraw[] circleDraws;

            @Override
            protected void onInit() {
                super.onInit();
                Path path = new Path();
                Path p = new Path();
                pathDraw = new PathDraw(p);
                // One circle per array value, all filled with the same colour as the line.
                circleDraws = new CircleDraw[points.length];
                getDrawView().addDraw(pathDraw);
                for (int i = 0; i < points.length; i++) {
                    circleDraws[i] = new CircleDraw();
                    circleDraws[i].setRadius(margin * 0.8f);
                    circleDraws[i].setStyle(Paint.Style.FILL);
                    circleDraws[i].setColor(0xffd2a871); // #d2a871
                    getDrawView().addDraw(circleDraws[i]);
                }
                // 第一个点
                path.moveTo(table.getColumnX(0), table.getRowY(0));
                for (int i = 0; i < points.length; i++) {
                    float x = table.getColumnX(i);
                    // Element i goes in column i at the row whose index is its value, so the array
                    // values act as row indices into the 5-row grid.
                    float y = table.getRowY(points[i]);
                    path.lineTo(x, y);

                    // Only p reaches pathDraw, so the visible line starts at the first point and
                    // joins the points in array order.
                    if (i == 0) {
                        p.moveTo(x, y);
                    }
                    p.lineTo(x, y);

                    circleDraws[i].setCenterX(x);
                    circleDraws[i].setCenterY(y);
                }

                // 最后一个点
                path.lineTo(table.getColumnX(points.length - 1), table.getRowY(0));
                path.close();

                pathDraw.setColor(0xffd2a871);
                pathDraw.setStyle(Paint.Style.STROKE);
                // Integer division: a margin of 10 gives a stroke of 2, not 2.5.
                pathDraw.setStrokeWidth(margin / 4);

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    private void initTable() {
        // Insets the grid by margin on all four sides of the view's size at the time onInit runs.
        table = new TableDraw(margin, margin, getDrawView().getWidth() - margin, getDrawView().getHeight() - margin);
        table.setRowCount(5);
        table.setColumnCount(6);
        table.setStrokeWidth(margin / 7f);
        table.setColor(0xffcfd0cd);
        getDrawView().addDraw(table);
    }


}
