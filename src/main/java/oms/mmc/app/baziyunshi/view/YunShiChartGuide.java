/*
 * Builds a line chart on a drawing view from values stored on it: a white background, a dashed
 * table, a filled area under the points, a line through them and a bitmap marker at each point.
 * onInit reads the values and creates the table. addChartDraws then adds a child guide whose
 * onInit computes every path and marker position from the table's coordinate mapping, so the table
 * has to exist first. Value i is drawn in column i at row pointValues[i].
 */
package oms.mmc.app.baziyunshi.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.widget.graphics.anim.BitmapDraw;
import oms.mmc.widget.graphics.anim.DrawGuide;
import oms.mmc.widget.graphics.anim.ElementDraw;
import oms.mmc.widget.graphics.anim.ParentDrawGuide;

/**
 * 运势走势图的描述者
 */
public class YunShiChartGuide extends ParentDrawGuide {
    private TableDraw table;
    private int[] pointValues;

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

        pointValues = (int[]) getDrawView().getValue("yunshi_piont");
        // Without point values, only the white background is added.
        if (pointValues == null) {
            return;
        }

        margin = getDrawView().getValueOrDefault("margin", 0).intValue();

        // These casts unbox, so row, column and isLiunian must all be present whenever point
        // values are present.
        int row = (int) getDrawView().getValue("row");
        int column = (int) getDrawView().getValue("column");
        boolean isLiunian= (boolean) getDrawView().getValue("isLiunian");

        initTable(row, column);
        addChartDraws(isLiunian);

    }

    private void addChartDraws(final boolean isLiunian) {
        addChild(new DrawGuide() {
            PathDraw fillDraw;
            PathDraw lineDraw;
            BitmapDraw[] pointDraws;

            @Override
            protected void onInit() {
                super.onInit();

                Path fillPath = new Path();
                Path linePath = new Path();

                fillDraw = new PathDraw(fillPath);
                lineDraw = new PathDraw(linePath);
                // There is one BitmapDraw per value, and all of them share a single decoded
                // bitmap.
                pointDraws=new BitmapDraw[pointValues.length];

                Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.eightcharacters_point);

                getDrawView().addDraw(fillDraw);
                getDrawView().addDraw(lineDraw);

                for (int i = 0; i < pointValues.length; i++) {
                    pointDraws[i]=new BitmapDraw(bmp);
                    getDrawView().addDraw(pointDraws[i]);
                }

                // The fill starts on the bottom edge under column 0, runs through each point,
                // drops to the bottom edge under the last column and then closes, which shades the
                // area beneath the curve.
                fillPath.moveTo(table.getColumnX(0), table.getRowY(0));
                for (int i = 0; i < pointValues.length; i++) {
                    // With column set to pointValues.length - 1, the last point lands on the right
                    // edge of the table.
                    float x=table.getColumnX(i);
                    float y=table.getRowY(pointValues[i]);
                    fillPath.lineTo(x, y);

                    if (isLiunian){
                        // 流年以阶梯线连接
                        if (i==0){
                            linePath.moveTo(x, y);
                        }else {
                            // This draws a stepped line: for values 2 then 3, the path runs level
                            // at row 2 to the new column and then straight up to row 3, while
                            // equal values just continue level.
                            if (pointValues[i-1]==pointValues[i]){
                                linePath.lineTo(x, y);
                            }else {
                                linePath.lineTo(x, table.getRowY(pointValues[i-1]));
                                y=table.getRowY(pointValues[i]);
                                linePath.lineTo(x, y);
                            }
                        }
                    }else {
                        if(i==0){
                            // The first point starts the path, and the lineTo below then adds a
                            // zero-length segment there; every later point joins with a straight
                            // segment.
                            linePath.moveTo(x, y);
                        }
                        linePath.lineTo(x,y);
                    }

                    // Each marker is centred on its point, at the row of its own value, which in
                    // the stepped case is the end of the vertical step.
                    pointDraws[i].alignCenterX(x);
                    pointDraws[i].alignCenterY(y);
                }
                fillPath.lineTo(table.getColumnX(pointValues.length - 1), table.getRowY(0));
                fillPath.close();

                fillDraw.setColor(getContext().getResources().getColor(oms.mmc.R.color.oms_mmc_transparent_background));
                fillDraw.setStyle(Paint.Style.FILL);

                lineDraw.setColor(getContext().getResources().getColor(R.color.eightcharacters_color_line));
                lineDraw.setStyle(Paint.Style.STROKE);
                // This is integer division: margin 10 gives a stroke width of 2, and any margin
                // below 4 gives 0.
                lineDraw.setStrokeWidth(margin / 4);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    private void initTable(int row, int column) {
        // The table is inset by margin on every side of the drawing size.
        table=new TableDraw(margin, margin, getDrawView().getWidth() -margin, getDrawView().getHeight()-margin);
        table.setRowCount(row);
        table.setColumnCount(column);
        // The grid lines come out thinner than the chart line: margin 14 gives 2 here, against 3
        // from margin / 4.
        table.setStrokeWidth(margin/7f);
        table.setColor(getContext().getResources().getColor(R.color.eightcharacters_color_line));

        getDrawView().addDraw(table);
    }

}
