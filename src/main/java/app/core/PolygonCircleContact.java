package app.core;

import java.util.ArrayList;

class PolygonCircleContact extends Contact implements ContactFactory
{
	/**
	 * True when assertions are off, so the shape checks below run only with assertions enabled.
	 */
	static final boolean assertionsDisabled = !(PolygonCircleContact.class.desiredAssertionStatus());
	Manifold manifold;


	/**
	 * Fixture A must be the polygon and B the circle, because solve casts them in that order.
	 */
	private PolygonCircleContact(Fixture fixture, Fixture fixture1)
	{
		super(fixture, fixture1);
		if(!(assertionsDisabled) && fixtureA.shapeType != ShapeType.POLYGON_SHAPE)
			throw new AssertionError();
		if(!(assertionsDisabled) && fixtureB.shapeType != ShapeType.CIRCLE_SHAPE)
		{
			throw new AssertionError();
		} else
		{
			manifold = new Manifold();
			pointCount = 0;
			manifold.points[0].normalImpulse = 0.0F;
			manifold.points[0].tangentImpulse = 0.0F;
			return;
		}
	}

	public PolygonCircleContact()
	{
		manifold = new Manifold();
		pointCount = 0;
	}
	
	@Override
	public Contact copy()
	{
		// Goes through the checking constructor, so the copy needs the same polygon/circle order.
		// It gets its own Manifold and does not share the manifold.
		PolygonCircleContact polygoncircleContact = new PolygonCircleContact(fixtureA, fixtureB);
		polygoncircleContact.manifold = new Manifold(manifold);
		polygoncircleContact.pointCount = pointCount;
		polygoncircleContact.touching = touching;
		polygoncircleContact.enabled = enabled;
		polygoncircleContact.toiFlag = toiFlag;
		polygoncircleContact.filtering = filtering;
		polygoncircleContact.sensing = sensing;
		polygoncircleContact.friction = friction;
		polygoncircleContact.restitution = restitution;
		polygoncircleContact.tangentSpeed = tangentSpeed;
		return polygoncircleContact;
	}

	public Contact create(Fixture fixture, Fixture fixture1)
	{
		return new PolygonCircleContact(fixture, fixture1);
	}

	public ArrayList getManifolds()
	{
		ArrayList arraylist = new ArrayList(1);
		if(manifold != null)
			arraylist.add(manifold);
		return arraylist;
	}

	@Override
	public void solve(ContactListener listener)
	{
		Body body = fixtureA.body;
		Body body1 = fixtureB.body;
		// Takes a snapshot before collide overwrites the manifold, so old points can pass their
		// impulses to new ones. Each point is copied so later writes leave the snapshot
		// intact.
		Manifold oldManifold = new Manifold(manifold);
		for(int i = 0; i < manifold.pointCount; i++)
		{
			oldManifold.points[i] = new ManifoldPoint(manifold.points[i]);
			oldManifold.points[i].normalImpulse = manifold.points[i].normalImpulse;
			oldManifold.points[i].tangentImpulse = manifold.points[i].tangentImpulse;
			oldManifold.points[i].separation = manifold.points[i].separation;
			oldManifold.points[i].id.anchor.set(manifold.points[i].id.anchor);
		}

		oldManifold.pointCount = manifold.pointCount;
		Transform rotation = new Transform();
		rotation.set(body.transform);
		CircleShape circleshape = (CircleShape)fixtureB;
		Transform rotation1 = new Transform();
		rotation1.set(body1.transform);
		PolygonShape polygonshape = (PolygonShape)fixtureA;
		PolygonCircleSolver.collide(manifold, polygonshape, rotation, circleshape, rotation1);
		// Marks old points already matched, so each old point feeds at most one new point. Because
		// the array has size 2, pointCount must stay at most 2.
		boolean aflag[] = new boolean[2];
		ContactInfo contactinfo = new ContactInfo();
		contactinfo.fixtureA = fixtureA;
		contactinfo.fixtureB = fixtureB;
		contactinfo.friction = friction;
		contactinfo.restitution = restitution;
		if(manifold.pointCount > 0)
		{
			int j = 0;
			while(j < manifold.pointCount) 
			{
				ManifoldPoint point = manifold.points[j];
				// A new point starts at zero and takes the impulses of the first unmatched
				// old point whose id matches.
				float f = 0.0F;
				point.tangentImpulse = f;
				point.normalImpulse = f;
				boolean flag = false;
				ContactId id = new ContactId(point.id);
				int i1 = 0;
				do
				{
					if(i1 >= oldManifold.pointCount)
						break;
					if(!aflag[i1])
					{
						ManifoldPoint oldPoint = oldManifold.points[i1];
						if(oldPoint.id.matches(id))
						{
							aflag[i1] = true;
							point.normalImpulse = oldPoint.normalImpulse;
							point.tangentImpulse = oldPoint.tangentImpulse;
							flag = true;
							if(listener != null)
							{
								Vec2 vec2 = point.localPointA;
								contactinfo.worldPoint = Transform.mul(body.transform, vec2);
								Vec2 vec2_1 = body.toWorldPoint(vec2);
								Vec2 vec2_3 = body1.toWorldPoint(point.localPointB);
								contactinfo.offset = new Vec2(vec2_3.x - vec2_1.x, vec2_3.y - vec2_1.y);
								Vec2 vec2_4 = manifold.normal;
								contactinfo.normal = new Vec2(vec2_4.x, vec2_4.y);
								contactinfo.separation = point.separation;
								contactinfo.id = new ContactId(id);
							}
							break;
						}
					}
					i1++;
				} while(true);
				// A new point with no match still fills contactinfo when a listener is given.
				if(!flag && listener != null)
				{
					Vec2 vec2_2 = point.localPointA;
					contactinfo.worldPoint = Transform.mul(body.transform, vec2_2);
					Vec2 vec2_5 = body.toWorldPoint(vec2_2);
					Vec2 vec2_7 = body1.toWorldPoint(point.localPointB);
					contactinfo.offset = new Vec2(vec2_7.x - vec2_5.x, vec2_7.y - vec2_5.y);
					Vec2 vec2_8 = manifold.normal;
					contactinfo.normal = new Vec2(vec2_8.x, vec2_8.y);
					contactinfo.separation = point.separation;
					contactinfo.id = new ContactId(id);
				}
				j++;
			}


			// pointCount only records whether any point exists (1 or 0), not how many exist.
			pointCount = 1;
		} else
		{
			pointCount = 0;
		}
		if(listener == null)
			return;
		// Old points that stayed unmatched have ended. Their data comes from the snapshot,
		// including its normal.
		for(int j1 = 0; j1 < oldManifold.pointCount; j1++)
		{
			if(aflag[j1])
				continue;
			ManifoldPoint oldPoint = oldManifold.points[j1];
			Vec2 vec2_6 = oldPoint.localPointA;
			contactinfo.worldPoint = Transform.mul(body.transform, vec2_6);
			Vec2 vec2_9 = body.toWorldPoint(vec2_6);
			Vec2 vec2_10 = body1.toWorldPoint(oldPoint.localPointB);
			contactinfo.offset = new Vec2(vec2_10.x - vec2_9.x, vec2_10.y - vec2_9.y);
			Vec2 vec2_11 = oldManifold.normal;
			contactinfo.normal = new Vec2(vec2_11.x, vec2_11.y);
			contactinfo.separation = oldPoint.separation;
			contactinfo.id = new ContactId(oldPoint.id);
		}

	}
}
