/*
 * Models one editable shape drawn on screen. It builds default vertices for a chosen shape type,
 * answers hit tests from touch coordinates, moves, reshapes, rotates and scales the vertices, and
 * produces Android Paths for drawing, including direction arrows across a line. Vertices are kept
 * twice: mPoints holds the current positions, and mOriginalPoints holds the same vertices with the
 * rotation mAngle taken out around mCenterPoints; rotateCenterOfGeometry, changeGeometry and
 * setScale read or rebuild that second set. Callers first call setGeometryType, which clears state
 * and sizes the arrays, then a createGeometry overload, which sets the vertex count, places the
 * vertices, and computes the bounding-box center and the rotation handle that later edits rely on.
 * Angles throughout are degrees, with 0 pointing up and clockwise positive, converted by getAngle
 * and getSameAngleDifferRadius.
 */
package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class GeometryInfo {
    /**
     * Touch tolerance in pixels, shared by pointInLine (distance from a line) and isRotate
     * (distance from the rotation handle).
     */
    private static final int RADIUS = 50;
    /**
     * Extra gap at which createOperationGeometry places the rotation handle, beyond vertex 0's
     * distance from the center plus mIconWidth.
     */
    private static final int DISTANCE = 30;
    /**
     * Length of each arrowhead wing as a fraction of the line length; a 200-long line gets wings
     * 10 long.
     */
    private static final float ARROW_RATIO = 0.05F;
    /**
     * Distance from the line's midpoint to each end of the direction arrow's shaft, as a fraction
     * of the line length; a 200-long line gets a 40-long shaft across it.
     */
    private static final float ARROW_LINE_RATIO = 0.1F;
    /**
     * Default lower bound on mCenterPoints.mRadius, below which setScale refuses to shrink
     * further.
     */
    private static final int MIN_RADIUS = 200;
    /**
     * setGeometryType also uses these type codes as the array capacity, so GEOMETRY_TRAPEZOID (10)
     * reserves ten slots though only four are filled, and GEOMETRY_CUSTOM (9) leaves room for
     * MAX_CUSTOM_COUNT vertices.
     */
    public final static int GEOMETRY_NULL = 0;
    // 形状类型: 圆形、线、三角形、矩形、五边形、L字形、自定义
    public static final int GEOMETRY_CIRCULAR = 1;
    public static final int GEOMETRY_LINE = 2;
    public static final int GEOMETRY_TRIANGLE = 3;
    public static final int GEOMETRY_RECTANGLE = 4;
    public static final int GEOMETRY_PENTAGON = 5;
    public static final int GEOMETRY_L = 6;
    public static final int GEOMETRY_AO = 8;
    public static final int GEOMETRY_CUSTOM = 9;
    public static final int GEOMETRY_TRAPEZOID = 10;
    public static final int GEOMETRY_TRAPEZOID_SMALL = 11;
    public static final int GEOMETRY_RECTANGLE_SMALL = 12;
    public static final int GEOMETRY_TRAPEZOID_NO_MATCH = 13;

    /**
     * Direction codes for the arrow drawn across a line; createLineDirection compares them by
     * equality, so LINE_TWO_WAY is handled as its own case rather than as a combination of bits.
     */
    public static final int LINE_NO_DIRECTION = 0x0;
    public static final int LINE_DIRECTION_UP = 0x1;
    public static final int LINE_DIRECITON_DOWN = 0x2;
    public static final int LINE_TWO_WAY = 0x3; // 双向箭头

    /**
     * Reaching this count in addCustomPoints closes the custom outline and enables rotation; it
     * stays below the nine slots setGeometryType allocates for GEOMETRY_CUSTOM.
     */
    public static final int MAX_CUSTOM_COUNT = 8;// 自定义图形的最大顶点数

    /**
     * Starts as GEOMETRY_NULL; reset leaves it untouched, and only setGeometryType changes it.
     */
    private int mGeometryType = 0;
    private boolean mIsClosed;// 该图形是否封闭
    /**
     * Number of slots in use, which can be smaller than the array length, so most loops are
     * bounded by this count rather than by mPoints.length.
     */
    private int mPointsCount;// 图形的顶点个数
    /**
     * Current vertex positions, possibly rotated. For a circle, slot 0 is a CircularPoints holding
     * the center and radius, and several methods cast it.
     */
    private GeometryPoints[] mPoints;
    /**
     * Rotation is always recomputed from these unrotated copies, so repeated rotate events do not
     * accumulate rounding drift.
     */
    private GeometryPoints[] mOriginalPoints;
    /**
     * For closed polygons, findCenterPoints sets this to the bounding-box center, with mRadius as
     * half the box diagonal; it is mutated in place, so the object returned by getCenterPoints
     * follows later moves.
     */
    private CircularPoints mCenterPoints; // 中心点
    /**
     * Rotation handle, placed by createOperationGeometry outward from the center along vertex 0's
     * direction; its mRadius holds its distance from the center.
     */
    private CircularPoints mOperationPoints;// 图形操作点
    /**
     * Index of the vertex last hit by pointIsIntersection, used by changeGeometry(GeometryPoints);
     * -1 means none, which makes that call return at once.
     */
    private int mCheckedPointsItem = -1;
    private Path mPath;
    /**
     * Last accepted scale argument; setScale compares against it only to tell growing from
     * shrinking, while the geometry itself is scaled by each call's own factor.
     */
    private float mScale; //缩放比例
    private int mLineDirection;

    /**
     * Angle of original vertex 0 around the center; mAngle is measured from it when the handle is
     * dragged.
     */
    private float mOriginalAngle;
    private float mAngle = 0f;//当前的角度 delta 为原点的偏移角度 也就是从原来的角度顺时针旋转 angle
    /**
     * Arrow data for the line: index 0 is the tip, 1 the far end of the shaft, and 2 and 3 the
     * wing ends. The second array is filled only for LINE_TWO_WAY.
     */
    private GeometryPoints[] mLineDirectionPoints1;
    private GeometryPoints[] mLineDirectionPoints2;
    private Path mLineDirectionPath;
    private boolean isSupportRotate = false;
    private float mIconWidth; // table icon 的宽度
    private float mMinRadius = MIN_RADIUS;
    /**
     * Set to the screen width by createGeometry; setScale stops growing once mCenterPoints.mRadius
     * passes it.
     */
    private float mMaxRadius;


    /**
     * Empty arrays and a zero center let getters and getAllPoint run before setGeometryType;
     * mPointsCount stays 0, so getPath returns null.
     */
    public GeometryInfo() {
        mLineDirection = LINE_NO_DIRECTION;
        mPoints = new GeometryPoints[0];
        mOriginalPoints = new GeometryPoints[0];
        mCenterPoints = new CircularPoints(0, 0, 0);
    }

    /**
     * Clears vertex, center, handle and rotation state but keeps the type, line direction, scale
     * and arrow arrays. The arrays and center are left null, so setGeometryType must follow before
     * other calls.
     */
    public void reset() {
        mIsClosed = false;
        mCenterPoints = null;
        mOperationPoints = null;
        mOriginalPoints = null;
        mPoints = null;
        mPointsCount = 0;
        mPath = null;
        mCheckedPointsItem = -1;
        mOriginalAngle = 0;
        mAngle = 0;
        isSupportRotate = false;
    }

    /**
     * The type code doubles as the array capacity, e.g. GEOMETRY_AO (8) gets eight slots.
     * mPointsCount stays 0 until createGeometry, so setPoints ignores every index until then.
     */
    public void setGeometryType(int type) {
        this.reset();
        mGeometryType = type;
        mPoints = new GeometryPoints[mGeometryType];
        mOriginalPoints = new GeometryPoints[mGeometryType];
        mCenterPoints = new CircularPoints(0, 0, 0);
    }

    /**
     * Always builds the type's default vertices, since no point array is given.
     */
    public void createGeometry(int screenWidth, int screenHeight) {
        this.createGeometry(null, screenWidth, screenHeight);
    }

    //iconWidth table icon 的宽度
    public void createGeometry(int screenWidth, int screenHeight, int iconWidth, int paddingRight) {
        // The icon width is stored only after the geometry and its handle are built, so the handle
        // placed here does not include it; it takes effect at the next createOperationGeometry
        // call, from changeGeometry or setScale.
        this.createGeometry(screenWidth, screenHeight);
        this.mIconWidth = iconWidth;
    }
    //iconWidth table icon 的宽度
    public void createGeometry(GeometryPoints[] pointsArray, int screenWidth, int screenHeight, int iconWidth, int paddingRight) {
        this.createGeometry(pointsArray, screenWidth, screenHeight);
        this.mIconWidth = iconWidth;
    }

    /**
     * Each branch sets mPointsCount before calling setPoints, because setPoints drops any index at
     * or past the count. A supplied array is used only when its length equals that count;
     * otherwise default vertices are placed relative to the screen size, using integer division
     * before conversion to float.
     */
    public void createGeometry(GeometryPoints[] pointsArray, int screenWidth, int screenHeight) {
        boolean isUseExistPoints = true;
        mMaxRadius = screenWidth;
        if (mGeometryType == GEOMETRY_LINE) {
            mPointsCount = GEOMETRY_LINE;
            isSupportRotate = false;
            //创建线
            if (pointsArray == null || pointsArray.length != 2) {
                isUseExistPoints = false;
                setPoints(0, new GeometryPoints(screenWidth / 4, screenHeight * 3 / 4));
                setPoints(1, new GeometryPoints(screenWidth * 3 / 4, screenHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_TRIANGLE) {
            mPointsCount = GEOMETRY_TRIANGLE;
            mIsClosed = true;
            isSupportRotate = true;
            //创建等边三角 以第一点位于圆的最顶端为0度 顺时针为正
            if (pointsArray == null || pointsArray.length != 3) {
                isUseExistPoints = false;
                // Example: a 1600x900 screen gives radius 300 and center (800,450), so vertex 0 is
                // at (800,150), 120 degrees at about (1059.8,600) and 240 degrees at about
                // (540.2,600). Listing 0, 240, 120 walks the vertices counterclockwise on screen,
                // the same winding as the rectangle defaults.
                float circleRadius = screenHeight / 3; //图形的外接圆半径
                float centerX = screenWidth / 2;
                float centerY = screenHeight / 2;
                setPoints(0, getSameAngleDifferRadius(0, circleRadius, new GeometryPoints(centerX, centerY)));
                setPoints(1, getSameAngleDifferRadius(240, circleRadius, new GeometryPoints(centerX, centerY)));
                setPoints(2, getSameAngleDifferRadius(120, circleRadius, new GeometryPoints(centerX, centerY)));
            }
        } else if (mGeometryType == GEOMETRY_CIRCULAR) {
            mPointsCount = GEOMETRY_CIRCULAR;
            mIsClosed = true;
            isSupportRotate = false;
            //创建圆
            float centerX = mCenterPoints.x = screenWidth / 2;
            float centerY = mCenterPoints.y = screenHeight / 2;
            if (pointsArray == null || pointsArray.length != 1) {
                isUseExistPoints = false;
                setPoints(0, new CircularPoints(centerX, centerY, screenHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_RECTANGLE) {
            mPointsCount = GEOMETRY_RECTANGLE;
            mIsClosed = true;
            isSupportRotate = true;
            //创建矩形
            if (pointsArray == null || pointsArray.length != 4) {
                isUseExistPoints = false;
                // Vertices run top-left, bottom-left, bottom-right, top-right.
                setPoints(0, new GeometryPoints(screenWidth / 4, screenHeight / 4));
                setPoints(1, new GeometryPoints(screenWidth / 4, screenHeight * 3 / 4));
                setPoints(2, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 3 / 4));
                setPoints(3, new GeometryPoints(screenWidth * 3 / 4, screenHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_PENTAGON) {
            mPointsCount = GEOMETRY_PENTAGON;
            mIsClosed = true;
            isSupportRotate = true;
            //创建五边形 以第一点位于圆的最顶端为0度 顺时针为正
            if (pointsArray == null || pointsArray.length != 5) {
                isUseExistPoints = false;
                float circleRadius = screenHeight / 3; //图形的外接圆半径
                float centerX = screenWidth / 2;
                float centerY = screenHeight / 2;
                setPoints(0, getSameAngleDifferRadius(0, circleRadius, new GeometryPoints(centerX, centerY)));
                setPoints(1, getSameAngleDifferRadius(288, circleRadius, new GeometryPoints(centerX, centerY)));
                setPoints(2, getSameAngleDifferRadius(216, circleRadius, new GeometryPoints(centerX, centerY)));
                setPoints(3, getSameAngleDifferRadius(144, circleRadius, new GeometryPoints(centerX, centerY)));
                setPoints(4, getSameAngleDifferRadius(72, circleRadius, new GeometryPoints(centerX, centerY)));
            }
        } else if (mGeometryType == GEOMETRY_L) {
            mPointsCount = GEOMETRY_L;
            mIsClosed = true;
            isSupportRotate = true;
            //创建L
            if (pointsArray == null || pointsArray.length != 6) {
                isUseExistPoints = false;
                // Six vertices trace a rectangle with its upper-right quarter cut out; the inner
                // corner sits at the screen center.
                setPoints(0, new GeometryPoints(screenWidth / 4, screenHeight / 4));
                setPoints(1, new GeometryPoints(screenWidth / 4, screenHeight * 3 / 4));
                setPoints(2, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 3 / 4));
                setPoints(3, new GeometryPoints(screenWidth * 3 / 4, screenHeight / 2));
                setPoints(4, new GeometryPoints(screenWidth / 2, screenHeight / 2));
                setPoints(5, new GeometryPoints(screenWidth / 2, screenHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_TRAPEZOID) { //梯形
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (pointsArray == null || pointsArray.length != 4) {
                isUseExistPoints = false;
                // The top edge spans w/3 to 2w/3 at h/5 and the bottom edge spans w/4 to 3w/4 at
                // 4h/5, so the top is narrower.
                setPoints(0, new GeometryPoints(screenWidth / 3, screenHeight / 5));
                setPoints(1, new GeometryPoints(screenWidth / 4, screenHeight * 4 / 5));
                setPoints(2, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 4 / 5));
                setPoints(3, new GeometryPoints(screenWidth * 2 / 3, screenHeight / 5));
            }
        } else if (mGeometryType == GEOMETRY_TRAPEZOID_SMALL) {
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (pointsArray == null || pointsArray.length != 4) {
                isUseExistPoints = false;
                // Same outline as GEOMETRY_TRAPEZOID, with the top edge lowered to 2h/5.
                setPoints(0, new GeometryPoints(screenWidth / 3, screenHeight * 2 / 5));
                setPoints(1, new GeometryPoints(screenWidth / 4, screenHeight * 4 / 5));
                setPoints(2, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 4 / 5));
                setPoints(3, new GeometryPoints(screenWidth * 2 / 3, screenHeight * 2 / 5));
            }
        } else if (mGeometryType == GEOMETRY_TRAPEZOID_NO_MATCH) {
            mPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (pointsArray == null || pointsArray.length != 4) {
                isUseExistPoints = false;
                // The left side slants the other way (top-left at w/4, bottom-left at 7w/24),
                // while the right side matches GEOMETRY_TRAPEZOID.
                setPoints(0, new GeometryPoints(screenWidth / 4, screenHeight / 5));
                setPoints(1, new GeometryPoints(screenWidth * 7 / 24, screenHeight * 4 / 5));
                setPoints(2, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 4 / 5));
                setPoints(3, new GeometryPoints(screenWidth * 2 / 3, screenHeight / 5));
            }
        } else if (mGeometryType == GEOMETRY_RECTANGLE_SMALL) {
            mPointsCount = GEOMETRY_RECTANGLE;
            mIsClosed = true;
            isSupportRotate = true;
            //创建矩形
            if (pointsArray == null || pointsArray.length != 4) {
                isUseExistPoints = false;
                setPoints(0, new GeometryPoints(screenWidth / 4, screenHeight / 4));
                setPoints(1, new GeometryPoints(screenWidth / 4, screenWidth / 2));
                setPoints(2, new GeometryPoints(screenWidth * 3 / 4, screenWidth / 2));
                setPoints(3, new GeometryPoints(screenWidth * 3 / 4, screenHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_AO) {
            mPointsCount = GEOMETRY_AO;
            mIsClosed = true;
            isSupportRotate = true;
            //创建AO
            if (pointsArray == null || pointsArray.length != 8) {
                isUseExistPoints = false;
                // Eight vertices outline a rectangle with a notch cut in from the right edge
                // between 2h/5 and 3h/5, reaching to the horizontal center.
                setPoints(0, new GeometryPoints(screenWidth / 4, screenHeight / 5));
                setPoints(1, new GeometryPoints(screenWidth / 4, screenHeight * 4 / 5));
                setPoints(2, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 4 / 5));
                setPoints(3, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 3 / 5));
                setPoints(4, new GeometryPoints(screenWidth / 2, screenHeight * 3 / 5));
                setPoints(5, new GeometryPoints(screenWidth / 2, screenHeight * 2 / 5));
                setPoints(6, new GeometryPoints(screenWidth * 3 / 4, screenHeight * 2 / 5));
                setPoints(7, new GeometryPoints(screenWidth * 3 / 4, screenHeight / 5));
            }
        } else if (mGeometryType == GEOMETRY_CUSTOM) {
            // A custom outline starts open with one seeded vertex; any supplied array is ignored,
            // and addCustomPoints appends the rest.
            mPointsCount = 1;
            mIsClosed = false;
            isSupportRotate = false;
            setPoints(0, new GeometryPoints(screenWidth / 4, screenHeight / 4));
            isUseExistPoints = false;
        } else {
            // Unknown type codes, including GEOMETRY_NULL, place no vertices.
            isUseExistPoints = false;
        }
        if (isUseExistPoints) {
            //使用创建好的点 修改图形的形状
            for (int i = 0; i < pointsArray.length; i++) {
                setPoints(i, pointsArray[i]);
            }
        }
        // The center must come first, because createOperationGeometry measures vertex 0 from
        // mCenterPoints.
        findCenterPoints();
        createOperationGeometry();
    }

    /**
     * Moves the vertex chosen by the last pointIsIntersection hit.
     */
    public void changeGeometry(GeometryPoints event) {
        changeGeometry(this.mCheckedPointsItem, event);
    }

    /**
     * For a circle, the event sets the radius to the event's distance from the center instead of
     * moving the vertex; for other shapes, the event object replaces the vertex and is held by
     * reference. The center, unrotated originals, handle and arrows are rebuilt afterwards, even
     * when the index is out of range.
     */
    public void changeGeometry(int index, GeometryPoints event) {
        if (index < 0) return;
        if (index < mPointsCount) {
            if (mGeometryType == GEOMETRY_CIRCULAR) {
                float radius = (float) Math.hypot(event.x - ((CircularPoints) mPoints[index]).x, event.y - ((CircularPoints) mPoints[index]).y);
                ((CircularPoints) mPoints[index]).mRadius = radius;
                ((CircularPoints) mOriginalPoints[index]).mRadius = radius;
            } else {
                mPoints[index] = event;
            }
        }
        findCenterPoints();
        // For shapes other than a circle, original points are rebuilt by subtracting the current
        // rotation mAngle. This keeps them in the unrotated frame that rotateCenterOfGeometry adds
        // mAngle back to.
        for (int i = 0; mGeometryType != GEOMETRY_CIRCULAR && i < mPointsCount; i++) {
            float cX = mPoints[i].x - mCenterPoints.x;
            float cY = mPoints[i].y - mCenterPoints.y;
            float angle = (float) getAngle(cX, cY) - mAngle;
            // Example: a vertex at 10 degrees with mAngle 30 gives -20, wrapped to 340, which
            // getSameAngleDifferRadius accepts; negative angles would give (0,0).
            if (angle < 0) {
                angle += 360;
            }
            mOriginalPoints[i] = getSameAngleDifferRadius(angle, (float) Math.hypot(mPoints[i].x - mCenterPoints.x, mPoints[i].y - mCenterPoints.y), mCenterPoints);
        }
        createOperationGeometry();
        createLineDirection();
    }

    /**
     * Builds a short shaft crossing the line's midpoint at right angles, with arrowhead wings at
     * one or both ends. It returns false, leaving old arrow data, when the shape is not a line,
     * has no direction or lacks vertex 0.
     */
    private boolean createLineDirection() {
        if (mGeometryType != GEOMETRY_LINE) {
            return false;
        }
        if (mLineDirection == LINE_NO_DIRECTION) {
            return false;
        }
        if (mPoints[0] == null) {
            return false;
        }
        if (mLineDirectionPoints1 == null) {
            mLineDirectionPoints1 = new GeometryPoints[4];
            mLineDirectionPoints1[0] = new GeometryPoints();
            mLineDirectionPoints1[1] = new GeometryPoints();
            mLineDirectionPoints1[2] = new GeometryPoints();
            mLineDirectionPoints1[3] = new GeometryPoints();
        }
        float startX = (mPoints[0].x + mPoints[1].x) / 2;
        float startY = (mPoints[0].y + mPoints[1].y) / 2;
        GeometryPoints tempStartPoints1;
        GeometryPoints tempStartPoints2;
        float angle = 0f;
        float lineLength = (float) Math.hypot(mPoints[0].x - mPoints[1].x, mPoints[0].y - mPoints[1].y);
        // startY is the midpoint's y, so it equals vertex 0's y only for a horizontal line; that
        // case offsets the shaft ends straight up and down and leaves angle at 0.
        if (startY != mPoints[0].y) {
            // The angle points from vertex 1 toward vertex 0, and the shaft ends lie at angle-90
            // and angle+90. Example: vertex 0 (100,300) and vertex 1 (300,100) give angle 225,
            // length about 282.8 and midpoint (200,200); the shaft ends are (220,220) at 135
            // degrees and (180,180) at 315 degrees, each 28.3 away.
            angle = (float) getAngle(mPoints[0].x - mPoints[1].x, mPoints[0].y - mPoints[1].y);
            tempStartPoints1 = getSameAngleDifferRadius((angle - 90 + 360) % 360, lineLength * ARROW_LINE_RATIO, new GeometryPoints(startX, startY));
            tempStartPoints2 = getSameAngleDifferRadius((angle + 90) % 360, lineLength * ARROW_LINE_RATIO, new GeometryPoints(startX, startY));
        } else {
            tempStartPoints1 = new GeometryPoints(startX, startY - lineLength * ARROW_LINE_RATIO);
            tempStartPoints2 = new GeometryPoints(startX, startY + lineLength * ARROW_LINE_RATIO);
        }

        float arrowAngle1;
        float arrowAngle2;
        // The tip is the shaft end with the smaller y, i.e. higher on screen. Outside the
        // horizontal case, the wings run 30 degrees either side of the direction back to the
        // midpoint: for a tip at angle+90 that direction is angle-90. In the example above, the
        // tip is (180,180) and the wings run at 165 and 105 degrees, 14.1 long.
        if (mLineDirection == LINE_DIRECTION_UP) {

            if (tempStartPoints1.y < tempStartPoints2.y) {
                mLineDirectionPoints1[0] = tempStartPoints1;
                mLineDirectionPoints1[1] = tempStartPoints2;
                arrowAngle1 = (angle + 60) % 360;
                arrowAngle2 = (angle + 120) % 360;
            } else {
                mLineDirectionPoints1[0] = tempStartPoints2;
                mLineDirectionPoints1[1] = tempStartPoints1;
                arrowAngle1 = (angle - 60 + 360) % 360;
                arrowAngle2 = (angle - 120 + 360) % 360;
            }
            mLineDirectionPoints1[2] = getSameAngleDifferRadius(arrowAngle1, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
            mLineDirectionPoints1[3] = getSameAngleDifferRadius(arrowAngle2, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
        } else if (mLineDirection == LINE_DIRECITON_DOWN) {
            // Mirror of the up case: the tip is the shaft end lower on screen.
            if (tempStartPoints1.y > tempStartPoints2.y) {
                mLineDirectionPoints1[0] = tempStartPoints1;
                mLineDirectionPoints1[1] = tempStartPoints2;
                arrowAngle1 = (angle + 60) % 360;
                arrowAngle2 = (angle + 120) % 360;
            } else {
                mLineDirectionPoints1[0] = tempStartPoints2;
                mLineDirectionPoints1[1] = tempStartPoints1;
                arrowAngle1 = (angle - 60 + 360) % 360;
                arrowAngle2 = (angle - 120 + 360) % 360;
            }

            mLineDirectionPoints1[2] = getSameAngleDifferRadius(arrowAngle1, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
            mLineDirectionPoints1[3] = getSameAngleDifferRadius(arrowAngle2, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
        } else if (mLineDirection == LINE_TWO_WAY) {
            // Both shaft ends become tips. Array 1 tips at the angle-90 end and array 2 at the
            // angle+90 end, each with wings pointing back along the shaft.
            if (mLineDirectionPoints2 == null) {
                mLineDirectionPoints2 = new GeometryPoints[4];
                mLineDirectionPoints2[0] = new GeometryPoints();
                mLineDirectionPoints2[1] = new GeometryPoints();
                mLineDirectionPoints2[2] = new GeometryPoints();
                mLineDirectionPoints2[3] = new GeometryPoints();
            }
            mLineDirectionPoints1[0] = tempStartPoints1;
            mLineDirectionPoints1[1] = tempStartPoints2;

            mLineDirectionPoints1[2] = getSameAngleDifferRadius((angle + 60) % 360, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
            mLineDirectionPoints1[3] = getSameAngleDifferRadius((angle + 120) % 360, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y));
            mLineDirectionPoints2[0] = tempStartPoints2;
            mLineDirectionPoints2[1] = tempStartPoints1;
            mLineDirectionPoints2[2] = getSameAngleDifferRadius((angle - 60 + 360) % 360, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y));
            mLineDirectionPoints2[3] = getSameAngleDifferRadius((angle - 120 + 360) % 360, lineLength * ARROW_RATIO, new GeometryPoints(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y));
        }
        return true;
    }

    /**
     * Places the handle outward from the center along original vertex 0's direction rotated by
     * mAngle, at vertex 0's distance plus mIconWidth plus DISTANCE. Example: center (800,450),
     * original vertex 0 at (800,150), icon width 60 and mAngle 0 give distance 300 → 390, angle 0,
     * and a handle at (800,60). An existing handle object is updated in place.
     */
    private void createOperationGeometry() {
        double distance = Math.hypot(mOriginalPoints[0].x - mCenterPoints.x, mOriginalPoints[0].y - mCenterPoints.y);
        float operationCircularDistance = (float) (distance + mIconWidth + DISTANCE);
        mOriginalAngle = (float) getAngle(mOriginalPoints[0].x - mCenterPoints.x, mOriginalPoints[0].y - mCenterPoints.y);
        GeometryPoints geometryPoints = getSameAngleDifferRadius((mOriginalAngle + mAngle) % 360, operationCircularDistance, mCenterPoints);
        if (mOperationPoints == null) {
            mOperationPoints = new CircularPoints(geometryPoints.x, geometryPoints.y, operationCircularDistance);
        } else {
            mOperationPoints.x = geometryPoints.x;
            mOperationPoints.y = geometryPoints.y;
            mOperationPoints.mRadius = operationCircularDistance;
        }
    }

    /**
     * Only closed polygons get a center here; circles, lines and open custom outlines keep
     * whatever center they have. Example: vertices spanning (100,100) to (300,200) give center
     * (200,150) and radius hypot(100,50) ≈ 111.8.
     */
    private void findCenterPoints() {
        float[] arr = new float[4];
        if (mGeometryType == GEOMETRY_CIRCULAR || mGeometryType == GEOMETRY_LINE || !mIsClosed) {
            return;
        }
        // arr holds minX, minY, maxX, maxY, seeded from vertex 0 so the box starts on a real
        // vertex.
        arr[0] = arr[2] = mPoints[0].x;
        arr[1] = arr[3] = mPoints[0].y;
        float cX = mCenterPoints.x;
        float cY = mCenterPoints.y;

        for (GeometryPoints p : mPoints) {
            // Stops at the first empty slot, since the array can be longer than the vertex count.
            if (p == null) {
                break;
            }
            if (arr[0] > p.x) {
                arr[0] = p.x;
            }
            if (arr[1] > p.y) {
                arr[1] = p.y;
            }
            if (arr[2] < p.x) {
                arr[2] = p.x;
            }
            if (arr[3] < p.y) {
                arr[3] = p.y;
            }
        }
        mCenterPoints.x = (arr[0] + arr[2]) / 2;
        mCenterPoints.y = (arr[1] + arr[3]) / 2;
        mCenterPoints.mRadius = (float) Math.hypot((arr[0] - arr[2]) / 2, (arr[1] - arr[3]) / 2);
    }

    /**
     * Silently ignores indexes at or past mPointsCount, so callers raise the count first. The
     * original slot receives a clone, so moving or rotating the current vertex leaves it
     * unchanged; if cloning fails, the original slot keeps its previous value.
     */
    public void setPoints(int index, GeometryPoints event) {
        if (mPoints != null && index < mPointsCount) {
            mPoints[index] = event;
            try {
                mOriginalPoints[index] = event.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works only while the custom outline is open, and raises the count first so setPoints accepts
     * the new index. The eighth vertex closes the outline and enables rotation; after that,
     * further calls return false.
     */
    public boolean addCustomPoints(GeometryPoints event){
        if(mGeometryType == GEOMETRY_CUSTOM && !mIsClosed){
                mPointsCount++;
                setPoints(mPointsCount - 1, event);
                if(mPointsCount >= MAX_CUSTOM_COUNT){
                    mIsClosed = true;
                    isSupportRotate = true;
                }
                return true;
        }
        return false;
    }

    /**
     * Removes the last custom vertex and reopens the outline, while the matching mOriginalPoints
     * slot keeps its old value. Returns false when no vertex remains or the shape is not custom.
     */
    public boolean retreatPoints(){
        if(mGeometryType == GEOMETRY_CUSTOM && mPointsCount > 0){
            mPointsCount--;
            if(mPointsCount >= 0) {
                mPoints[mPointsCount] = null;
            }
            mIsClosed = false;
            return true;
        }
        return false;
    }

    /**
     * Returns the live array, including empty slots past mPointsCount; changes to its elements
     * change the shape.
     */
    public GeometryPoints[] getAllPoints() {
        return mPoints;
    }

    /**
     * Copies the non-null vertices into a new list, so for GEOMETRY_TRAPEZOID only the four filled
     * slots of ten appear.
     */
    public List<GeometryPoints> getAllPoint() {
        List<GeometryPoints> geometryPoints = new ArrayList<>();

        for (int i = 0; i < mPoints.length; i++) {
            GeometryPoints tempPoints = mPoints[i];
            if (tempPoints != null) {
                geometryPoints.add(tempPoints);
            }
        }
        return geometryPoints;
    }

    /**
     * Returns null for indexes past the vertex count; a negative index throws.
     */
    public GeometryPoints getPoints(int index) {
        if (mPoints != null && index < mPointsCount) {
            return mPoints[index];
        }
        return null;
    }

    /**
     * Never returns null: before a handle exists, it returns a new zero point that is not stored
     * in this object.
     */
    public GeometryPoints getOperationPoints() {
        return mOperationPoints == null ? new CircularPoints(0, 0, 0) : mOperationPoints;
    }

    public GeometryPoints getCenterPoints() {
        return mCenterPoints;
    }

    public void setCenterPoints(CircularPoints centerPoints) {
        this.mCenterPoints = centerPoints;
    }

    public int getGeometryType() {
        return mGeometryType;
    }

    public int getPointsCount() {
        return mPointsCount;
    }

    /**
     * For a circle, a touch counts when its distance from the circumference is within 5000, and
     * mCheckedPointsItem is left unchanged. For other shapes, the first vertex within 50 of the
     * touch becomes the selected item; a miss keeps the previous selection, and an empty slot ends
     * the search with false.
     */
    public boolean pointIsIntersection(GeometryPoints points) {
        if (points == null) {
            return false;
        }
        if (mGeometryType == GEOMETRY_CIRCULAR) {
            CircularPoints center = (CircularPoints) mPoints[0];
            double distance = Math.hypot(points.x - center.x, points.y - center.y);
            if (Math.abs(distance - center.mRadius) <= 5000) {
                return true;
            }
        } else {
            for (int i = 0; i < mPointsCount; i++) {
                GeometryPoints tempPoint = mPoints[i];
                if (tempPoint == null) {
                    return false;
                }
                double distance = Math.hypot(points.x - tempPoint.x, points.y - tempPoint.y);
                if (distance <= 50) {
                    mCheckedPointsItem = i;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前的顶点PointF 是否在图形内 (射线法)
     *
     * @return 是否在内部
     */
    public boolean pointInside(GeometryPoints points) {
        // Polygons count only once closed, so an open custom outline never reports an inside hit;
        // unknown types return false.
        boolean result = false;
        switch (mGeometryType) {
            case GEOMETRY_CIRCULAR:
                result = pointInCircular(points);
                break;
            case GEOMETRY_LINE:
                result = pointInLine(points);
                break;
            case GEOMETRY_AO:
            case GEOMETRY_CUSTOM:
            case GEOMETRY_TRIANGLE:
            case GEOMETRY_RECTANGLE:
            case GEOMETRY_PENTAGON:
            case GEOMETRY_L:
            case GEOMETRY_TRAPEZOID:
            case GEOMETRY_TRAPEZOID_SMALL:
            case GEOMETRY_RECTANGLE_SMALL:
            case GEOMETRY_TRAPEZOID_NO_MATCH:
                if (mIsClosed && pointInGeometry(points)) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Casts a ray from the point toward increasing y and counts the edges it crosses; an odd count
     * means inside. The x range test is half-open, so a ray through a shared vertex counts only
     * one of its two edges; vertical edges never pass the test, which is why their slope can be 0.
     * Example: for square (0,0),(0,10),(10,10),(10,0) and point (5,5), only the edge at y=10 lies
     * below the point, so the count is 1 and the point is inside.
     */
    private boolean pointInGeometry(GeometryPoints points) {
        int intersecCount = 0;
        for (int i = 0; i < mPointsCount; i++) {
            double k;
            int j = i + 1;
            if (j >= mPointsCount) j = 0;
            // Index j wraps to 0 so the last vertex connects back to the first.
            if (mPoints[j].x != mPoints[i].x) {
                k = (mPoints[j].y - mPoints[i].y) / (mPoints[j].x - mPoints[i].x);
            } else {
                k = 0;
            }
            boolean inRangeForward = mPoints[i].x <= points.x && points.x < mPoints[j].x;
            boolean inRangeBackward = mPoints[j].x <= points.x && points.x < mPoints[i].x;
            // True when the edge's y at the point's x is greater than the point's y, i.e. the edge
            // lies below the point on screen.
            boolean aboveEdge = points.y < mPoints[i].y + k * (points.x - mPoints[i].x);
            if ((inRangeForward || inRangeBackward) && aboveEdge) {
                intersecCount++;
            }
        }
        if (intersecCount % 2 != 0) return true;
        return false;
    }

    /**
     * Inside when the point is within the radius of any circle vertex; a circle has a single
     * vertex.
     */
    private boolean pointInCircular(GeometryPoints points) {
        for (int i = 0; i < mPointsCount; i++) {
            double distance = Math.hypot(points.x - mPoints[i].x, points.y - mPoints[i].y);
            if (distance <= ((CircularPoints) mPoints[i]).mRadius) {
                return true;
            }
        }
        return false;
    }

    /**
     * First rejects points more than RADIUS beyond both ends along x or along y, then accepts
     * touches within RADIUS across a vertical or horizontal line; otherwise it compares directions
     * from vertex 0. Example: vertex 0 (100,100) and vertex 1 (300,300) give direction 135, and
     * touch (200,210) gives about 137.7, within 10 degrees, so it hits.
     */
    private boolean pointInLine(GeometryPoints points) {
        if ((points.x - mPoints[0].x > RADIUS && points.x - mPoints[1].x > RADIUS) ||
                (mPoints[0].x - points.x > RADIUS && mPoints[1].x - points.x > RADIUS)) {
            return false;
        } else if ((points.y - mPoints[0].y > RADIUS && points.y - mPoints[1].y > RADIUS) ||
                (mPoints[0].y - points.y > RADIUS && mPoints[1].y - points.y > RADIUS)) {
            return false;
        } else if (mPoints[1].x == mPoints[0].x && (Math.abs(mPoints[0].x - points.x) < RADIUS)) {
            return true;
        } else if (mPoints[1].y == mPoints[0].y && (Math.abs(mPoints[0].y - points.y) < RADIUS)) {
            return true;
        } else {
            float angle1 = (float) getAngle(mPoints[1].x - mPoints[0].x, mPoints[1].y - mPoints[0].y);
            float angle3 = (float) getAngle(points.x - mPoints[0].x, points.y - mPoints[0].y);
            if (Math.abs(angle1 - angle3) < 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * 以y轴负方向(向上)为0度 顺时针为正增加
     * --------------------------
     * |              |           |
     * |             0|           |
     * |              |           |
     * |      二象限   |一象限      |
     * |---------------------------
     * |              |           |
     * |      三象限   |四象限     |
     * |              |           |
     * |---------------------------
     * 坐标系：y轴向下且y轴大于0 x轴向右为正增加
     * L与Y轴正半轴的夹角度数=arcsin（M/sqr(M^2+N^2)）
     * L与X轴正半轴的夹角度数=arccos（N/sqr(M^2+N^2)）
     *
     * @param M 点相对于圆心的点的x
     * @param N 点相对于圆心的点的y
     * @return 角度
     * asin的值域[-90,90]
     */
    public static double getAngle(double M, double N) {
        // For any non-zero vector, the result falls in [0,360), the range getSameAngleDifferRadius
        // accepts. Examples: (1,-1) gives 45, (1,1) gives 135, (-1,1) gives 225 and (-1,-1) gives
        // 315. For (0,0), asin divides by zero and the result is NaN.
        int quadrant = getQuadrant(M, N);
        switch (quadrant) {
            case 1:
                return asin(M, N) * 180d / Math.PI;// 大于0度 小于90度 使用asin转换为角度角度
            case 4:
                return 180d - (asin(M, N) * 180 / Math.PI);// 大于90度 小于180度 使用asin转换为角度角度
            case 3:
                return 180d - (asin(M, N) * 180d / Math.PI);// 大于180度 小于270度
            case 2:
                return (asin(M, N) * 180d / Math.PI) + 360d;// 大于270度 小于360度
        }
        return 0;
    }

    /**
     * Negative N is up on screen, so quadrant 1 is upper right. A zero component is grouped with
     * the positive side, e.g. (0,5) is quadrant 4 and yields 180.
     */
    private static int getQuadrant(double M, double N) {
        if (M >= 0) {
            if (N >= 0) {
                return 4;
            } else {
                return 1;
            }
        } else {
            if (N >= 0) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * Sine of the angle from the vertical axis; the result in radians lies within [-pi/2, pi/2].
     */
    private static double asin(double M, double N) {
        return Math.asin(M / Math.hypot(M, N));
    }

    /**
     * 获取以center为圆心、radius为半径、位于angle角度上的点
     * 0度在圆心正上方 顺时针为正
     *
     * @param angle  角度
     * @param radius 半径
     * @param center 中心点
     * @return Point(x,y)
     */
    public static GeometryPoints getSameAngleDifferRadius(float angle, float radius, GeometryPoints center) {
        // All four branches compute the same formula, but together they accept only angles in
        // [0,360): anything else, including NaN, leaves the point at (0,0), which is why callers
        // wrap with % 360 and add 360 before subtracting. Example: angle 90, radius 10 and center
        // (100,100) give (110,100); angle 0 gives (100,90), since y grows downward.
        GeometryPoints point = new GeometryPoints(0, 0);
        if (angle >= 0 && angle < 90) {
            point.x = (float) Math.sin(Math.toRadians(angle)) * radius + center.x;
            point.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + center.y;
        } else if (angle >= 90 && angle < 180) {
            point.x = (float) Math.sin(Math.toRadians(angle)) * radius + center.x;
            point.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + center.y;
        } else if (angle >= 180 && angle < 270) {
            point.x = (float) Math.sin(Math.toRadians(angle)) * radius + center.x;
            point.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + center.y;
        } else if (angle >= 270 && angle < 360) {
            point.x = (float) Math.sin(Math.toRadians(angle)) * radius + center.x;
            point.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + center.y;
        }
        return point;
    }

    /**
     * Rebuilds one reused Path on each call, so a Path returned earlier changes too; returns null
     * when there are no vertices.
     */
    public Path getPath() {
        if (mPointsCount <= 0) {
            return null;
        }
        if (mPath == null) {
            mPath = new Path();
        }
        mPath.reset();
        switch (mGeometryType) {
            case GEOMETRY_CIRCULAR:
                mPath.addCircle(mPoints[0].x, mPoints[0].y, ((CircularPoints) mPoints[0]).mRadius, Path.Direction.CCW);
                break;
            case GEOMETRY_CUSTOM:
                // Skips empty slots and joins back to vertex 0 only when closed; drawing a closed
                // custom outline also turns rotation on.
                mPath.moveTo(mPoints[0].x, mPoints[0].y);
                for (int i = 1; i < mPointsCount; i++) {
                    if(mPoints[i] != null) {
                        mPath.lineTo(mPoints[i].x, mPoints[i].y);
                    }
                }
                if (mIsClosed) {
                    mPath.lineTo(mPoints[0].x, mPoints[0].y);
                    isSupportRotate = true;
                }
                break;
            case GEOMETRY_LINE:
            case GEOMETRY_TRIANGLE:
            case GEOMETRY_RECTANGLE:
            case GEOMETRY_PENTAGON:
            case GEOMETRY_L:
            case GEOMETRY_AO:
            case GEOMETRY_TRAPEZOID:
            case GEOMETRY_TRAPEZOID_SMALL:
            case GEOMETRY_RECTANGLE_SMALL:
            case GEOMETRY_TRAPEZOID_NO_MATCH:
                // The loop walks from the last vertex down to vertex 0, tracing the polygon in
                // reverse and ending back at the start; for a line, this draws to vertex 1 and
                // back.
                mPath.moveTo(mPoints[0].x, mPoints[0].y);
                for (int i = mPointsCount - 1; i < mPointsCount && i >= 0; i--) {
                    mPath.lineTo(mPoints[i].x, mPoints[i].y);
                }
                mPath.close();
                break;
        }
        mPath.close();
        return mPath;
    }

    /**
     * Stores the direction even when arrows cannot be built; returns whether the arrow data was
     * refreshed.
     */
    public boolean setLineDirection(int lineDirection) {
        mLineDirection = lineDirection;
        return createLineDirection();
    }

    /**
     * Needs mLineDirectionPoints1, and for two-way also mLineDirectionPoints2, built by a
     * successful createLineDirection. Each arrow is three strokes from its tip: along the shaft
     * and out to each wing end.
     */
    public Path getLineDirectionPath() {
        if (mLineDirectionPath == null) {
            mLineDirectionPath = new Path();
        }
        mLineDirectionPath.reset();
        mLineDirectionPath.moveTo(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y);
        mLineDirectionPath.lineTo(mLineDirectionPoints1[1].x, mLineDirectionPoints1[1].y);
        mLineDirectionPath.moveTo(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y);
        mLineDirectionPath.lineTo(mLineDirectionPoints1[2].x, mLineDirectionPoints1[2].y);
        mLineDirectionPath.moveTo(mLineDirectionPoints1[0].x, mLineDirectionPoints1[0].y);
        mLineDirectionPath.lineTo(mLineDirectionPoints1[3].x, mLineDirectionPoints1[3].y);

        if (mLineDirection == LINE_TWO_WAY) {
            mLineDirectionPath.moveTo(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y);
            mLineDirectionPath.lineTo(mLineDirectionPoints2[1].x, mLineDirectionPoints2[1].y);
            mLineDirectionPath.moveTo(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y);
            mLineDirectionPath.lineTo(mLineDirectionPoints2[2].x, mLineDirectionPoints2[2].y);
            mLineDirectionPath.moveTo(mLineDirectionPoints2[0].x, mLineDirectionPoints2[0].y);
            mLineDirectionPath.lineTo(mLineDirectionPoints2[3].x, mLineDirectionPoints2[3].y);
        }
        return mLineDirectionPath;
    }

    public int getLineDirection() {
        return mLineDirection;
    }

    /**
     * True only when the last vertex hit by pointIsIntersection was vertex 0.
     */
    public boolean isSelectedFirstItem() {
        return mCheckedPointsItem == 0;
    }

    /**
     * 图形绕中心点旋转 使操作点朝向给定的点
     *
     * @param startPositon 当前触摸的点
     */
    public void rotateCenterOfGeometry(GeometryPoints startPositon) {
        // The touch is projected onto the handle's circle by scaling its offset from the center to
        // the old handle radius. Example: center (0,0), handle radius 390 and a touch at (100,0)
        // move the handle to (390,0), at 90 degrees; with mOriginalAngle 0, mAngle becomes 90.
        float oldOperationRadius = (float) Math.hypot(mOperationPoints.x - mCenterPoints.x, mOperationPoints.y - mCenterPoints.y);
        float newOperationRadius = (float) Math.hypot(startPositon.x - mCenterPoints.x, startPositon.y - mCenterPoints.y);

        mOperationPoints.x = (startPositon.x - mCenterPoints.x) * oldOperationRadius / newOperationRadius + mCenterPoints.x;
        mOperationPoints.y = (startPositon.y - mCenterPoints.y) * oldOperationRadius / newOperationRadius + mCenterPoints.y;

        float currentAngle = (float) getAngle(mOperationPoints.x - mCenterPoints.x, mOperationPoints.y - mCenterPoints.y);
        // mAngle is the total rotation from the unrotated frame, not the step since the last
        // event, wrapped to [0,360).
        mAngle = (currentAngle - mOriginalAngle + 360) % 360;

        // Each vertex is placed at its original angle plus mAngle and its original radius, written
        // into the existing point objects; a vertex at the center is skipped because its angle
        // would be NaN. Example: an original at 45 degrees with mAngle 90 moves to 135. Originals,
        // the center and mOriginalAngle stay unchanged.
        for (int i = 0; i < mPointsCount; i++) {
            System.out.println("----x:" + mOriginalPoints[i].x + "y:" + mOriginalPoints[i].y);
            System.out.println("----x2:" + mPoints[i].x + "y2:"+mPoints[i].y);
            
            float cX = mOriginalPoints[i].x - mCenterPoints.x;
            float cY = mOriginalPoints[i].y - mCenterPoints.y;
            if (cX == 0 && cY == 0) {
                continue;
            }
            float oldAngle = (float) getAngle(cX, cY);//相对于原点原来的角度
            float totalAngel = (oldAngle + mAngle) % 360;
            float circularRadius = (float) Math.hypot(mOriginalPoints[i].x - mCenterPoints.x, mOriginalPoints[i].y - mCenterPoints.y);
            System.out.println("angle:" + mAngle + "oldAngle:" + oldAngle + "totalAngel:" + totalAngel);
            GeometryPoints pointF = getSameAngleDifferRadius(totalAngel, circularRadius, mCenterPoints);
            mPoints[i].x = pointF.x;
            mPoints[i].y = pointF.y;
        }
    }

    /**
     * 所有的点绕给定的点旋转
     *
     * @param startPositon 旋转中心
     * @param deltaAngle   旋转的角度
     */
    public void rotateCenterOfPoints(GeometryPoints startPositon, float deltaAngle) {
        // Iterates the vertex count, so empty slots past the last vertex are skipped.
        // The angle comes from the original point, while the radius comes from the current point.
        for (int i = 0; i < mPointsCount; i++) {
            float oldAngle = (float) getAngle(mOriginalPoints[i].x - startPositon.x, mOriginalPoints[i].y - startPositon.y); //相对于原点原来的角度
            float circularRadius = (float) Math.hypot(mPoints[i].x - startPositon.x, mPoints[i].y - startPositon.y);
            // Example: an original at 30 degrees with delta 60 lands at 90. The sum must stay
            // non-negative, because % keeps the dividend's sign and getSameAngleDifferRadius maps
            // negative angles to (0,0). Vertices are replaced by new objects, while originals, the
            // center and the handle are not updated.
            float targetAngel = (oldAngle + deltaAngle) % 360;
            mPoints[i] = getSameAngleDifferRadius(targetAngel, circularRadius, startPositon);
        }
        // Only the line's arrows are refreshed here.
        if (mGeometryType == GEOMETRY_LINE) {
            if (mLineDirection != LINE_NO_DIRECTION) {
                createLineDirection();
            }
        }
    }

    public boolean isSupportRotate() {
        return isSupportRotate;
    }

    /**
     * Grabs the handle when rotation is enabled and the touch is within RADIUS of it; a handle
     * must already exist from createGeometry.
     */
    public boolean isRotate(GeometryPoints targetPoint) {
        boolean result = false;
        if (isSupportRotate && Math.hypot(targetPoint.x - mOperationPoints.x, targetPoint.y - mOperationPoints.y) <= RADIUS) {
            result = true;
        }
        return result;
    }

    /**
     * 移动所有的点
     *
     * @param deltaX X的偏移量
     * @param deltaY Y的偏移量
     */
    public void moveAllPoints(float deltaX, float deltaY) {
        // Shifts current and unrotated vertices, the center and the handle by the same delta, so
        // the rotation frame moves with the shape; mOperationPoints must exist. Example: delta
        // (10,-5) moves vertex (100,100) to (110,95) and center (200,150) to (210,145).
        for (GeometryPoints tempPoint : mPoints) {
            if (tempPoint != null) {
                tempPoint.x += deltaX;
                tempPoint.y += deltaY;
            }
        }
        for (GeometryPoints tempPoint : mOriginalPoints) {
            if (tempPoint != null) {
                tempPoint.x += deltaX;
                tempPoint.y += deltaY;
            }
        }
        mCenterPoints.x += deltaX;
        mCenterPoints.y += deltaY;
        mOperationPoints.x += deltaX;
        mOperationPoints.y += deltaY;
        // Refreshes line arrows; for other shapes, it returns without work.
        createLineDirection();
    }

    public void setSupportRotate(boolean supportRotate) {
        isSupportRotate = supportRotate;
    }

    /**
     * Closing a custom outline here also enables rotation; opening it leaves rotation as it was.
     */
    public void setClosed(boolean closed) {
        mIsClosed = closed;
        if(mGeometryType == GEOMETRY_CUSTOM){
            isSupportRotate = true;
        }
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    /**
     * Refuses to grow past mMaxRadius or shrink below mMinRadius, judged on the bounding radius
     * before this call. The new scale is compared with the last accepted one only to pick the
     * direction; since mScale starts at 0, the first positive call counts as growth.
     */
    public boolean setScale(float scale) {
        if(mScale < scale && mCenterPoints.mRadius > mMaxRadius){
            return false;
        }
        if(mScale > scale && mCenterPoints.mRadius < mMinRadius){
            return false;
        }
        mScale = scale;
        System.out.println("scale:"+scale +"radius:" + mCenterPoints.mRadius);
        float len = 0;
        float angle = 0;
        // Each vertex keeps its direction from the fixed center while its distance is multiplied
        // by sqrt(scale): scale 1.21 turns a distance of 100 into 110, and scale 4 doubles it.
        // Each call scales the current shape, so effects compound across calls; originals are
        // rebuilt at the same radius with mAngle removed.
        for (int i = 0; i < mPointsCount; i++) {
            float cX = mPoints[i].x - mCenterPoints.x;
            float cY = mPoints[i].y - mCenterPoints.y;
            len = (float) Math.hypot(cX, cY);
            angle = (float) getAngle(mPoints[i].x - mCenterPoints.x, mPoints[i].y - mCenterPoints.y);
            float newRadius = (float) (len * Math.sqrt(scale));
            mPoints[i] = getSameAngleDifferRadius(angle, newRadius, mCenterPoints);
            mOriginalPoints[i] = getSameAngleDifferRadius((angle - mAngle + 360) % 360, newRadius, mCenterPoints);

        }
        // The handle is rebuilt from the new originals before the center radius changes;
        // createOperationGeometry does not read mRadius.
        createOperationGeometry();
        // The bounding radius scales by the same factor, and the next setScale call checks it
        // against the limits.
        mCenterPoints.mRadius = (float) (mCenterPoints.mRadius * Math.sqrt(scale));
        return true;
    }
}
